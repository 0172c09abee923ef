/*
 * Injects an InsideActiveSendCodeActivity. injectMembers first sets the Android injector through
 * the InjectionActivity injector, then assigns a Repository to the activity's repository field.
 * Each provider is stored at construction but only called when injectMembers runs.
 */
package com.galvilio.norleRix.ui.bindaccount.inside;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;
import app.di2.Repository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class InsideActiveSendCodeActivity_MembersInjector implements MembersInjector<InsideActiveSendCodeActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public InsideActiveSendCodeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<InsideActiveSendCodeActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new InsideActiveSendCodeActivity_MembersInjector(
        androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(InsideActiveSendCodeActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The repository is assigned only after the inherited Android injector member has been set,
    // keeping the same order as the other activity injectors here.
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * A plain field assignment with no null check; whatever Repository is passed, null included,
   * ends up in the activity.
   */
  public static void injectRepository(InsideActiveSendCodeActivity instance,
      Repository repository) {
    instance.repository = repository;
  }
}
