/*
 * Fills the dependency fields of an already created SkipBCGuideActivity from two providers. Each
 * call to injectMembers asks each provider for a value. It sets the Android injector through the
 * InjectionActivity helper before it sets the BaseRepository through injectRepository.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;
import com.galvilio.norleRix.ui.bindaccount.base.BaseRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SkipBCGuideActivity_MembersInjector implements MembersInjector<SkipBCGuideActivity> {

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BaseRepository> repositoryProvider;

  public SkipBCGuideActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BaseRepository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SkipBCGuideActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BaseRepository> repositoryProvider) {
    return new SkipBCGuideActivity_MembersInjector(androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(SkipBCGuideActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * The field is written directly, so repository must stay visible to this package. Callers can
   * also use this method alone to set a repository without any provider.
   */
  public static void injectRepository(SkipBCGuideActivity instance, BaseRepository repository) {
    instance.repository = repository;
  }
}
