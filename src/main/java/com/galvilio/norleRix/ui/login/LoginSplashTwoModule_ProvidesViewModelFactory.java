/*
 * Builds the LoginViewModel for Dagger by taking a SplashTwoActivity and a
 * LoginActionProcessorHolder from their providers and passing both to
 * LoginSplashTwoModule.providesViewModel. How the activity and the processor holder are tied
 * together is left to that module method. The static providesViewModel serves callers that already
 * hold both values, and create() is a plain constructor wrapper.
 */
package com.galvilio.norleRix.ui.login;

import com.galvilio.norleRix.ui.SplashTwoActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginSplashTwoModule_ProvidesViewModelFactory implements Factory<LoginViewModel> {
  private final LoginSplashTwoModule module;

  private final Provider<SplashTwoActivity> activityProvider;

  private final Provider<LoginActionProcessorHolder> processorHolderProvider;

  public LoginSplashTwoModule_ProvidesViewModelFactory(LoginSplashTwoModule module,
      Provider<SplashTwoActivity> activityProvider,
      Provider<LoginActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public LoginViewModel get() {
    // The activity is fetched before the processor holder, following Java's argument order, and
    // both are fetched anew on every call because this factory keeps no result.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static LoginSplashTwoModule_ProvidesViewModelFactory create(
      LoginSplashTwoModule module, Provider<SplashTwoActivity> activityProvider,
      Provider<LoginActionProcessorHolder> processorHolderProvider) {
    return new LoginSplashTwoModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static LoginViewModel providesViewModel(LoginSplashTwoModule instance,
      SplashTwoActivity activity, LoginActionProcessorHolder processorHolder) {
    // Fails fast with a NullPointerException carrying this message if the module returns null,
    // instead of handing null to the injection site.
    return Preconditions.checkNotNull(instance.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
