/*
 * Fills a MineFragment's view-model field for Dagger member injection, after first handing the
 * fragment a dispatching Android injector through the shared base-fragment injector. Both values
 * are pulled from their providers when injection runs, not when this injector is built.
 */
package com.galvilio.norleRix.ui.tab.mine;

import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<MineViewModel> mViewModelProvider;

  public MineFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MineViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<MineFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MineViewModel> mViewModelProvider) {
    return new MineFragment_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    // The inherited injector field is set before the subclass field. Both providers are asked
    // again on every injectMembers call.
    InjectionFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * This writes the field directly, so mViewModel must stay non-private and reachable from this
   * package.
   */
  public static void injectMViewModel(MineFragment instance, MineViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
