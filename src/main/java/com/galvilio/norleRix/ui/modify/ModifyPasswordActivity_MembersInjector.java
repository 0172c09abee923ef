/*
 * Fills the injected fields of a ModifyPasswordActivity for Dagger. create keeps a provider for
 * the Android injector and one for the repository. injectMembers draws a value from each on every
 * call, setting the injector through the base activity's injector before the repository field.
 */
package com.galvilio.norleRix.ui.modify;

import app.di2.Repository;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ModifyPasswordActivity_MembersInjector implements MembersInjector<ModifyPasswordActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public ModifyPasswordActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ModifyPasswordActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new ModifyPasswordActivity_MembersInjector(androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(ModifyPasswordActivity instance) {
    // The base activity's field is set before this class's own.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Static, so it can set the repository on an instance directly; the field must be visible from
   * this package.
   */
  public static void injectRepository(ModifyPasswordActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
