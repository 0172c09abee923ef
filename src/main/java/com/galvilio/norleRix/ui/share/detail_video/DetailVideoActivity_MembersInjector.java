/*
 * Injects a DetailVideoActivity. The Android injector goes in through the base activity's injector
 * method, then the repository through injectRepository. Both values are drawn from their providers
 * only when injectMembers runs, never in create or the constructor. injectRepository only assigns
 * the field, so it works for any repository instance that is passed in.
 */
package com.galvilio.norleRix.ui.share.detail_video;

import app.di2.Repository;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DetailVideoActivity_MembersInjector implements MembersInjector<DetailVideoActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public DetailVideoActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<DetailVideoActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new DetailVideoActivity_MembersInjector(androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(DetailVideoActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Whatever object the repository provider returns at this moment is written straight into the
    // activity's repository field.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(DetailVideoActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
