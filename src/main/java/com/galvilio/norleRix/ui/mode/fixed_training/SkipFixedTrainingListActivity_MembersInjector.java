/*
 * Fills the injectable members of a SkipFixedTrainingListActivity the same way as the detail
 * activity. The inherited DispatchingAndroidInjector goes through the base activity's injector
 * first, then the SkipModeViewModel is assigned to mViewModel. Both values come from providers
 * fixed at construction.
 */
package com.galvilio.norleRix.ui.mode.fixed_training;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SkipFixedTrainingListActivity_MembersInjector implements MembersInjector<SkipFixedTrainingListActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SkipModeViewModel> mViewModelProvider;

  public SkipFixedTrainingListActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<SkipFixedTrainingListActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider) {
    return new SkipFixedTrainingListActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(SkipFixedTrainingListActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Follows the base-class step so inherited members are set before the subclass's own field.
    injectMViewModel(instance, mViewModelProvider.get());
  }

  // Static entry point for setting the view model directly. It assigns without any null check and
  // replaces whatever mViewModel held before.
  public static void injectMViewModel(SkipFixedTrainingListActivity instance,
      SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
