/*
 * Injects BaseNoSwipeActivity instances for any intent and view-state pair. injectMembers draws
 * one injector from the provider and hands it to InjectionNoSwipeActivity_MembersInjector's static
 * setter. The field filled is the androidInjector that BaseNoSwipeActivity inherits from
 * InjectionNoSwipeActivity, and this class adds no members of its own.
 */
package com.github.dalnebex.mvi.base.view.activity;

import com.github.dalnebex.mvi.base.intent.IIntent;
import com.github.dalnebex.mvi.base.viewstate.IViewState;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class BaseNoSwipeActivity_MembersInjector<I extends IIntent, S extends IViewState>
    implements MembersInjector<BaseNoSwipeActivity<I, S>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public BaseNoSwipeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static <I extends IIntent, S extends IViewState> MembersInjector<BaseNoSwipeActivity<I, S>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new BaseNoSwipeActivity_MembersInjector<I, S>(androidInjectorProvider);
  }

  @Override
  public void injectMembers(BaseNoSwipeActivity<I, S> instance) {
    // Delegating to the superclass setter means both injectors write the field the same way.
    InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
