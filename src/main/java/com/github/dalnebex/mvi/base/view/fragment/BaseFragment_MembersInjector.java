/*
 * Injects BaseFragment instances for any intent and view-state pair. injectMembers pulls one
 * injector from the provider and delegates to InjectionFragment_MembersInjector's static setter.
 * The field filled is therefore the androidInjector that BaseFragment inherits from
 * InjectionFragment, and this class adds no members of its own.
 */
package com.github.dalnebex.mvi.base.view.fragment;

import com.github.dalnebex.mvi.base.intent.IIntent;
import com.github.dalnebex.mvi.base.viewstate.IViewState;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class BaseFragment_MembersInjector<I extends IIntent, S extends IViewState>
    implements MembersInjector<BaseFragment<I, S>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public BaseFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static <I extends IIntent, S extends IViewState> MembersInjector<BaseFragment<I, S>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new BaseFragment_MembersInjector<I, S>(androidInjectorProvider);
  }

  @Override
  public void injectMembers(BaseFragment<I, S> instance) {
    // Uses the superclass setter, so the inherited field has a single write path.
    InjectionFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
