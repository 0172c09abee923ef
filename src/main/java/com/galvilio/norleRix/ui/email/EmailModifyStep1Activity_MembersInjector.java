/*
 * Injects an EmailModifyStep1Activity with the same two members as the bind screen: an android
 * injector for the base activity and an EmailBindViewModel. Step one therefore reuses the bind
 * view model type. injectMembers reads each provider once per call and writes the results in turn,
 * the base-class injector before the view model.
 */
package com.galvilio.norleRix.ui.email;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class EmailModifyStep1Activity_MembersInjector implements MembersInjector<EmailModifyStep1Activity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<EmailBindViewModel> mViewModelProvider;

  public EmailModifyStep1Activity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<EmailBindViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;

  }

  public static MembersInjector<EmailModifyStep1Activity> create(
      final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      final Provider<EmailBindViewModel> mViewModelProvider) {
    return new EmailModifyStep1Activity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(EmailModifyStep1Activity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, this.androidInjectorProvider.get());

    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * Plain field write into the activity, with no null check. The field must be reachable from this
   * package for the assignment to compile.
   */
  public static void injectMViewModel(EmailModifyStep1Activity instance, EmailBindViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
