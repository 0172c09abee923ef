/*
 * Fills the injectable members of a SkipFixedTrainingDetailActivity in two steps. First the
 * inherited DispatchingAndroidInjector is set through the base activity's injector. Then a
 * SkipModeViewModel is written straight into the activity's mViewModel field. Both values come
 * from providers held since construction.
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
public final class SkipFixedTrainingDetailActivity_MembersInjector implements MembersInjector<SkipFixedTrainingDetailActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SkipModeViewModel> mViewModelProvider;

  public SkipFixedTrainingDetailActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<SkipFixedTrainingDetailActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SkipModeViewModel> mViewModelProvider) {
    return new SkipFixedTrainingDetailActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(SkipFixedTrainingDetailActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Runs after the base-class member, so the superclass field is filled before the subclass one.
    injectMViewModel(instance, mViewModelProvider.get());
  }

  // Static so that other code can set the field with a view model it already has. There is no null
  // check, and any value already in mViewModel is overwritten.
  public static void injectMViewModel(SkipFixedTrainingDetailActivity instance,
      SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
