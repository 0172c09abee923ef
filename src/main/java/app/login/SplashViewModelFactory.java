/*
 * Supplies a LoginViewModel for SplashTwoActivity through LoginModule2.provideLoginViewModel. Each
 * time it is called, get resolves the activity provider before the processor provider and passes
 * both to the static provideSplashViewModel. Nothing is cached, so repeated calls ask the module
 * again.
 */
package app.login;

import com.galvilio.norleRix.ui.SplashTwoActivity;
import com.galvilio.norleRix.ui.login.LoginViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashViewModelFactory implements Factory<LoginViewModel> {
    public final LoginModule2 module;

    public final Provider<SplashTwoActivity> activityProvider;

    public final Provider<LoginActionProcessor> serviceProvider;

    public SplashViewModelFactory(LoginModule2 module, Provider<SplashTwoActivity> activityProvider,
                                  Provider<LoginActionProcessor> serviceProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public LoginViewModel get() {
        return provideSplashViewModel(module, activityProvider.get(), serviceProvider.get());
    }

    public static SplashViewModelFactory create(
            LoginModule2 module,
            Provider<SplashTwoActivity> activityProvider,
            Provider<LoginActionProcessor> serviceProvider) {
        return new SplashViewModelFactory(module, activityProvider, serviceProvider);
    }

    public static LoginViewModel provideSplashViewModel(LoginModule2 instance, SplashTwoActivity activity, LoginActionProcessor service) {
        // A null from the module becomes a NullPointerException carrying this message, so callers
        // never receive a null view model.
        return Preconditions.checkNotNull(instance.provideLoginViewModel(activity, service), "Cannot return null from a non-@Nullable @Provides method");
    }
}
