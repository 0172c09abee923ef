/*
 * Fills the injectable members of a LoginWatchConfirmActivity. Its one dependency is the
 * DispatchingAndroidInjector that the base activity declares, and it is written through that base
 * class's own injector.
 */
package com.galvilio.norleRix.ui.login.watch_login;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginWatchConfirmActivity_MembersInjector implements MembersInjector<LoginWatchConfirmActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public LoginWatchConfirmActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<LoginWatchConfirmActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new LoginWatchConfirmActivity_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(LoginWatchConfirmActivity instance) {
    // Delegates to the base-class injector so the inherited android-injector member is set there.
    // The provider is queried on each injection, so each activity instance receives whatever the
    // provider returns at that moment.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
