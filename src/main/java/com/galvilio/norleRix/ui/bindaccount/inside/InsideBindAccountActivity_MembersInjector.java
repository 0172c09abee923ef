/*
 * Injects an InsideBindAccountActivity. The inherited Android injector member is set first through
 * InjectionActivity_MembersInjector. Then the activity's repository field gets a Repository
 * resolved from the stored provider at injection time.
 */
package com.galvilio.norleRix.ui.bindaccount.inside;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;
import app.di2.Repository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class InsideBindAccountActivity_MembersInjector implements MembersInjector<InsideBindAccountActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Repository> repositoryProvider;

  public InsideBindAccountActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<InsideBindAccountActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider) {
    return new InsideBindAccountActivity_MembersInjector(
        androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(InsideBindAccountActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Second step of injection; the base-class member is already set by the line above when this
    // assignment happens.
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Sets the activity's repository field directly to the argument; no check is made, so null is
   * stored as is.
   */
  public static void injectRepository(InsideBindAccountActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
