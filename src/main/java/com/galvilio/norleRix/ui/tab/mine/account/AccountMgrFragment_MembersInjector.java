/*
 * Sets up an AccountMgrFragment for Dagger member injection. It first gives the fragment a
 * dispatching Android injector through the shared base-fragment injector, then stores an
 * AccountMgrViewModel in its mViewModel field. Both values come from their providers at injection
 * time.
 */
package com.galvilio.norleRix.ui.tab.mine.account;

import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AccountMgrFragment_MembersInjector implements MembersInjector<AccountMgrFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<AccountMgrViewModel> mViewModelProvider;

  public AccountMgrFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AccountMgrViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<AccountMgrFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AccountMgrViewModel> mViewModelProvider) {
    return new AccountMgrFragment_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(AccountMgrFragment instance) {
    // The inherited injector field is filled before the subclass's view-model field. Both
    // providers are queried again on every injectMembers call, so nothing is reused between calls
    // here.
    InjectionFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * This assigns the field directly, so mViewModel has to remain non-private and reachable from
   * this package.
   */
  public static void injectMViewModel(AccountMgrFragment instance, AccountMgrViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
