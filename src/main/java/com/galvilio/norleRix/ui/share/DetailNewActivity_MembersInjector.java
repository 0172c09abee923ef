/*
 * Fills a DetailNewActivity's injected fields. The constructor and create only store the two
 * providers, and no value is taken from them until injection. injectMembers first gives the
 * Android injector to the activity through the base activity's injector, then writes the
 * repository. injectRepository sets the field directly, so it can be called on its own with any
 * Repository.
 */
package com.galvilio.norleRix.ui.share;

import app.di2.Repository;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DetailNewActivity_MembersInjector implements MembersInjector<DetailNewActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public DetailNewActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<DetailNewActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new DetailNewActivity_MembersInjector(androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(DetailNewActivity instance) {
    // Each get() on a provider happens at this injection, so every activity receives whatever its
    // provider supplies at that moment.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(DetailNewActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
