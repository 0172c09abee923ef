/*
 * Fills the dependency fields of a SkipModeActivity instance from two providers. injectMembers
 * first sets the Android injector through the base injection activity's own injector, then assigns
 * the view model, so the base-class field is set before the screen's own field.
 */
package com.galvilio.norleRix.ui.mode.free;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SkipModeActivity_MembersInjector implements MembersInjector<SkipModeActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SkipModeViewModel> mViewModelProvider;

  public SkipModeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<SkipModeActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider) {
    return new SkipModeActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(SkipModeActivity instance) {
    // Each provider is asked for a value on every injection; whether the same object comes back
    // depends on how that provider is bound.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * Writes straight to the field, so mViewModel must stay visible within this package.
   */
  public static void injectMViewModel(SkipModeActivity instance, SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
