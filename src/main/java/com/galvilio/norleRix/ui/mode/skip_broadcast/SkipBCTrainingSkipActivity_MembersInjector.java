/*
 * Fills the dependency fields of an already created SkipBCTrainingSkipActivity. Each call to
 * injectMembers takes one value from each provider. It sets the Android injector through the
 * InjectionNoSwipeActivity helper first and then sets mViewModel through injectMViewModel, in the
 * same order used for SkipBCSkipActivity.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast;

import com.github.dalnebex.mvi.base.view.activity.InjectionNoSwipeActivity_MembersInjector;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SkipBCTrainingSkipActivity_MembersInjector implements MembersInjector<SkipBCTrainingSkipActivity> {

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SkipModeViewModel> mViewModelProvider;

  public SkipBCTrainingSkipActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<SkipBCTrainingSkipActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider) {
    return new SkipBCTrainingSkipActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(SkipBCTrainingSkipActivity instance) {
    InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * The field is assigned directly, so mViewModel cannot be private in SkipBCTrainingSkipActivity.
   * The value is stored without any check, and calling this again overwrites the previous view
   * model.
   */
  public static void injectMViewModel(SkipBCTrainingSkipActivity instance, SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
