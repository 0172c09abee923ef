/*
 * Fills the dependency fields of an already created SkipBCSkipActivity. Each call to injectMembers
 * takes one value from each provider. It hands the Android injector to the
 * InjectionNoSwipeActivity helper before it sets mViewModel through injectMViewModel, so the
 * superclass fields are in place before this class's own field.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast;

import com.github.dalnebex.mvi.base.view.activity.InjectionNoSwipeActivity_MembersInjector;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SkipBCSkipActivity_MembersInjector implements MembersInjector<SkipBCSkipActivity> {

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SkipModeViewModel> mViewModelProvider;

  public SkipBCSkipActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<SkipBCSkipActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider) {
    return new SkipBCSkipActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(SkipBCSkipActivity instance) {
    InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * The field is assigned from outside the class, so mViewModel must be visible within this
   * package. No null check is made here, so a null view model is stored as it is.
   */
  public static void injectMViewModel(SkipBCSkipActivity instance, SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
