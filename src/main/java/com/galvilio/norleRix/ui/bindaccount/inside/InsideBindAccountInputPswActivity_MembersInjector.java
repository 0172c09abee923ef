/*
 * Injects an InsideBindAccountInputPswActivity. injectMembers first passes a
 * DispatchingAndroidInjector to InjectionActivity_MembersInjector for the inherited member. It
 * then writes a Repository into the activity's repository field. Both values come from providers
 * that are stored at construction and called only during injectMembers.
 */
package com.galvilio.norleRix.ui.bindaccount.inside;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;
import app.di2.Repository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class InsideBindAccountInputPswActivity_MembersInjector implements MembersInjector<InsideBindAccountInputPswActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public InsideBindAccountInputPswActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<InsideBindAccountInputPswActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new InsideBindAccountInputPswActivity_MembersInjector(
        androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(InsideBindAccountInputPswActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Follows the inherited-member step, so by the time the repository is assigned the activity's
    // Android injector is already in place.
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Assigns the Repository argument directly to the field; a null argument is stored without
   * complaint.
   */
  public static void injectRepository(InsideBindAccountInputPswActivity instance,
      Repository repository) {
    instance.repository = repository;
  }
}
