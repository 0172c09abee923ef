/*
 * Fills a health-connect activity's fields from two providers: injectMembers first sets the
 * Android injector through the base activity's injector, then writes the repository field
 * directly.
 */
package com.galvilio.norleRix.ui.health_connect;

import app.di2.Repository;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ICAFHealthConnectActivity_MembersInjector implements MembersInjector<ICAFHealthConnectActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public ICAFHealthConnectActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ICAFHealthConnectActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new ICAFHealthConnectActivity_MembersInjector(androidInjectorProvider, repositoryProvider);
  }

  /**
   * Each call asks both providers again, so whether the activity gets a shared or a fresh
   * repository is up to the provider.
   */
  @Override
  public void injectMembers(ICAFHealthConnectActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Writes the field directly, so repository has to stay visible to this class rather than
   * private.
   */
  public static void injectRepository(ICAFHealthConnectActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
