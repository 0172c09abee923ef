/*
 * Fills an AchievementShareDetailActivity's injected members from two Dagger providers.
 * injectMembers first hands the Android injector to the base InjectionActivity's injector and then
 * sets repository. Each call takes a fresh get() from each provider, so whether instances are
 * shared depends on how those providers are scoped.
 */
package com.galvilio.norleRix.ui.tab.madal.achievement;

import app.di2.Repository;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AchievementShareDetailActivity_MembersInjector implements MembersInjector<AchievementShareDetailActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public AchievementShareDetailActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AchievementShareDetailActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new AchievementShareDetailActivity_MembersInjector(androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(AchievementShareDetailActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Writes the field directly, so repository must stay visible to this package and cannot be
   * private.
   */
  public static void injectRepository(AchievementShareDetailActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
