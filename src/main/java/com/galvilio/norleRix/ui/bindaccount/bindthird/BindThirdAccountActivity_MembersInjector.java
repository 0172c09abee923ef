/*
 * Injects a BindThirdAccountActivity in two steps. injectMembers first sets the Android injector
 * through the shared InjectionActivity injector. It then assigns a Repository from the second
 * provider to the activity's repository field. Both values are taken from their providers only
 * when injectMembers runs.
 */
package com.galvilio.norleRix.ui.bindaccount.bindthird;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;
import app.di2.Repository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BindThirdAccountActivity_MembersInjector implements MembersInjector<BindThirdAccountActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public BindThirdAccountActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<BindThirdAccountActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new BindThirdAccountActivity_MembersInjector(
        androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(BindThirdAccountActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Runs after the inherited member is injected, so that member is already set when the
    // repository field is written.
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Writes the given Repository straight into the field with no null check, so a null argument
   * leaves the field null.
   */
  public static void injectRepository(BindThirdAccountActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
