/*
 * Injects an AccountDelActivity. injectMembers first lets the InjectionActivity injector set the
 * Android injector. It then assigns an AccountDelViewModel from its provider to the activity's
 * mViewModel field. The view model is whatever the Provider<AccountDelViewModel> passed to create
 * or the constructor yields at injection time.
 */
package com.galvilio.norleRix.ui.del;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AccountDelActivity_MembersInjector implements MembersInjector<AccountDelActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AccountDelViewModel> mViewModelProvider;

  public AccountDelActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AccountDelViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<AccountDelActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AccountDelViewModel> mViewModelProvider) {
    return new AccountDelActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(AccountDelActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The base-class member is set first and the view model second, the same order the other
    // activity injectors use.
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * Assigns the view model to mViewModel with no null check.
   */
  public static void injectMViewModel(AccountDelActivity instance, AccountDelViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
