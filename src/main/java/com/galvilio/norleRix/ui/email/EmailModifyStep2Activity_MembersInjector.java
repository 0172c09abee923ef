/*
 * Populates an EmailModifyStep2Activity with an android injector, assigned through the base
 * activity's injector helper, and an EmailBindViewModel. The view model is the same type the bind
 * and step-one screens receive. Every injectMembers call draws one value from each provider and
 * sets them in that order.
 */
package com.galvilio.norleRix.ui.email;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class EmailModifyStep2Activity_MembersInjector implements MembersInjector<EmailModifyStep2Activity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<EmailBindViewModel> mViewModelProvider;

  public EmailModifyStep2Activity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<EmailBindViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;

  }

  public static MembersInjector<EmailModifyStep2Activity> create(
      final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      final Provider<EmailBindViewModel> mViewModelProvider) {
    return new EmailModifyStep2Activity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(EmailModifyStep2Activity instance) {
    // The inherited member is set before the subclass's own field.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, this.androidInjectorProvider.get());

    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(EmailModifyStep2Activity instance, EmailBindViewModel mViewModel) {
    // Direct assignment, so mViewModel cannot be private. A null view model would be stored
    // unchanged.
    instance.mViewModel = mViewModel;
  }
}
