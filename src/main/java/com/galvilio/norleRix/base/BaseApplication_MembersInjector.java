/*
 * Supplies a BaseApplication with its DispatchingAndroidInjector. injectMembers draws one injector
 * from the provider given at construction and passes it to the static helper, which writes the
 * field directly. The static helper can also be called on its own with an injector already in
 * hand.
 */
package com.galvilio.norleRix.base;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class BaseApplication_MembersInjector implements MembersInjector<BaseApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  public BaseApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<BaseApplication> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider) {
    return new BaseApplication_MembersInjector(dispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(BaseApplication instance) {
    // Calls get() each time, so whether the same injector comes back depends on how the provider
    // is scoped.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
  }

  public static void injectDispatchingAndroidInjector(
      BaseApplication instance, DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    // This is a direct field write, so dispatchingAndroidInjector cannot be private in
    // BaseApplication.
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
