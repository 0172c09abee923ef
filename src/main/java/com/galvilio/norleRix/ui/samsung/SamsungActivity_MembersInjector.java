/*
 * Fills the injectable fields of a SamsungActivity. The Android injector is set through the base
 * activity's injector, and a Repository is written straight into the activity's repository field.
 * Both values come fresh from their Providers on each injectMembers call.
 */
package com.galvilio.norleRix.ui.samsung;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;
import app.di2.Repository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SamsungActivity_MembersInjector implements MembersInjector<SamsungActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public SamsungActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SamsungActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new SamsungActivity_MembersInjector(androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(SamsungActivity instance) {
    // Base-class members are injected before the subclass's repository, so the inherited injector
    // is in place first.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(SamsungActivity instance, Repository repository) {
    // The direct assignment requires repository to be visible within this package. A private field
    // would stop this from compiling.
    instance.repository = repository;
  }
}
