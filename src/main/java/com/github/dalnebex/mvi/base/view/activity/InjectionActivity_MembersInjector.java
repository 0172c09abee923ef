/*
 * Fills the androidInjector field of an InjectionActivity. injectMembers draws an injector from
 * the provider supplied at construction, then hands it to the static injectAndroidInjector.
 * BaseActivity_MembersInjector also calls that method, so subclasses share one assignment path.
 */
package com.github.dalnebex.mvi.base.view.activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class InjectionActivity_MembersInjector implements MembersInjector<InjectionActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public InjectionActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<InjectionActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new InjectionActivity_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(InjectionActivity instance) {
    // A new get() happens on every injection, so provider scoping decides whether instances are
    // shared.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static void injectAndroidInjector(
      InjectionActivity instance, DispatchingAndroidInjector<Object> androidInjector) {
    // This direct field write means androidInjector cannot be private, and a null argument is
    // stored as is.
    instance.androidInjector = androidInjector;
  }
}
