/*
 * Fills the injectable fields of a PswModifyActivity. The Android injector goes in through the
 * base activity's injector, and the view model is set directly. Each injectMembers call pulls new
 * values from both Providers.
 */
package com.galvilio.norleRix.ui.modify;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PswModifyActivity_MembersInjector implements MembersInjector<PswModifyActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PswModifyViewModel> mViewModelProvider;

  public PswModifyActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PswModifyViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<PswModifyActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PswModifyViewModel> mViewModelProvider) {
    return new PswModifyActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(PswModifyActivity instance) {
    // The inherited Android injector field is set first through the base class's injector, before
    // the activity's own field.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(PswModifyActivity instance, PswModifyViewModel mViewModel) {
    // This is a plain field write, which only compiles because mViewModel is not private and
    // shares this package. Making it private would break injection.
    instance.mViewModel = mViewModel;
  }
}
