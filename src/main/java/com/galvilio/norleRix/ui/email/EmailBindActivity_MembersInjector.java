/*
 * Sets the injectable members of an EmailBindActivity: the android injector used by the base
 * activity and the activity's view model. The two providers are captured at construction. Each
 * injectMembers call takes one value from each provider and assigns them, with the base-class
 * member first.
 */
package com.galvilio.norleRix.ui.email;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class EmailBindActivity_MembersInjector implements MembersInjector<EmailBindActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<EmailBindViewModel> mViewModelProvider;

  public EmailBindActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<EmailBindViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;

  }

  public static MembersInjector<EmailBindActivity> create(final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, final Provider<EmailBindViewModel> mViewModelProvider) {
    return new EmailBindActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(EmailBindActivity instance) {
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, this.androidInjectorProvider.get());

    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * Assigns the field directly, so mViewModel must be visible within this package. The value is
   * stored without any null check.
   */
  public static void injectMViewModel(EmailBindActivity instance, EmailBindViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
