/*
 * Fills the androidInjector field of an InjectionFragment. injectMembers draws an injector from
 * the provider supplied at construction and passes it to the static injectAndroidInjector.
 * BaseFragment_MembersInjector also calls that method, so fragment subclasses share the same
 * assignment.
 */
package com.github.dalnebex.mvi.base.view.fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class InjectionFragment_MembersInjector implements MembersInjector<InjectionFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public InjectionFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<InjectionFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new InjectionFragment_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(InjectionFragment instance) {
    // Each call does a fresh get(), and provider scoping decides whether fragments share an
    // injector.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static void injectAndroidInjector(
      InjectionFragment instance, DispatchingAndroidInjector<Object> androidInjector) {
    // This is a direct field write, so androidInjector cannot be private, and null is stored
    // unchanged.
    instance.androidInjector = androidInjector;
  }
}
