/*
 * Fills the androidInjector field of an InjectionNoSwipeActivity. injectMembers obtains one
 * injector from the stored provider and passes it to the static injectAndroidInjector.
 * BaseNoSwipeActivity_MembersInjector calls the same static method for its subclass instances.
 */
package com.github.dalnebex.mvi.base.view.activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class InjectionNoSwipeActivity_MembersInjector implements MembersInjector<InjectionNoSwipeActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public InjectionNoSwipeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<InjectionNoSwipeActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new InjectionNoSwipeActivity_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(InjectionNoSwipeActivity instance) {
    // Provider scoping decides whether repeated injections share one injector.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static void injectAndroidInjector(
      InjectionNoSwipeActivity instance, DispatchingAndroidInjector<Object> androidInjector) {
    // Assigns the field directly, so it must be visible in this package, and null is stored
    // unchanged.
    instance.androidInjector = androidInjector;
  }
}
