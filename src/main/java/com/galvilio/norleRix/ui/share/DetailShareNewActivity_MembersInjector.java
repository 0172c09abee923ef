/*
 * Sets the fields that a DetailShareNewActivity receives by injection. The factory method and the
 * constructor keep the two providers and call neither of them. injectMembers sets the Android
 * injector through the base activity's own injector, then assigns the repository. injectRepository
 * writes the repository field directly, with no provider involved.
 */
package com.galvilio.norleRix.ui.share;

import app.di2.Repository;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DetailShareNewActivity_MembersInjector implements MembersInjector<DetailShareNewActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public DetailShareNewActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<DetailShareNewActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new DetailShareNewActivity_MembersInjector(androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(DetailShareNewActivity instance) {
    // The base activity's injector is set first and the repository second. Each value comes from
    // its provider at the moment injectMembers runs.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(DetailShareNewActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
