/*
 * Injects BaseActivity instances for any intent and view-state pair. It sets nothing of its own:
 * injectMembers takes one injector from the provider and delegates to
 * InjectionActivity_MembersInjector's static setter. The field it fills is therefore the
 * androidInjector that BaseActivity inherits from InjectionActivity.
 */
package com.github.dalnebex.mvi.base.view.activity;

import com.github.dalnebex.mvi.base.intent.IIntent;
import com.github.dalnebex.mvi.base.viewstate.IViewState;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class BaseActivity_MembersInjector<I extends IIntent, S extends IViewState>
    implements MembersInjector<BaseActivity<I, S>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public BaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static <I extends IIntent, S extends IViewState> MembersInjector<BaseActivity<I, S>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new BaseActivity_MembersInjector<I, S>(androidInjectorProvider);
  }

  @Override
  public void injectMembers(BaseActivity<I, S> instance) {
    // Reusing the superclass setter keeps a single assignment path for the inherited field.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
