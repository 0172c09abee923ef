/*
 * Fills the injected fields of a SkipBCGuideChallengeActivity for Dagger. create keeps the two
 * providers; injectMembers draws one value from each, setting the Android injector through the
 * base activity's injector and then the repository field. Each call gets what the providers return
 * at that moment.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast;

import app.di2.Repository;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SkipBCGuideChallengeActivity_MembersInjector implements MembersInjector<SkipBCGuideChallengeActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public SkipBCGuideChallengeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SkipBCGuideChallengeActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new SkipBCGuideChallengeActivity_MembersInjector(androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(SkipBCGuideChallengeActivity instance) {
    // The base activity's injector is set first, then this class's own field.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Static, so the repository can be set on any instance directly. It writes the field as is, and
   * that field must be visible from this package.
   */
  public static void injectRepository(SkipBCGuideChallengeActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
