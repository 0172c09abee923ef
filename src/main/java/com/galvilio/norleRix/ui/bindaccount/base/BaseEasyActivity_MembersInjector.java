/*
 * Fills the injectable members of a BaseEasyActivity for Dagger. injectMembers takes a
 * DispatchingAndroidInjector from the provider given at construction. It hands that value to the
 * InjectionActivity injector, which sets the member that class handles.
 */
package com.galvilio.norleRix.ui.bindaccount.base;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseEasyActivity_MembersInjector implements MembersInjector<BaseEasyActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public BaseEasyActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<BaseEasyActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new BaseEasyActivity_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(BaseEasyActivity instance) {
    // The provider is asked for its value when injection runs, not when the injector is built, so
    // each injected activity gets whatever the provider yields at that moment.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
