/*
 * Supplies a LoginViewModel for the new-login activity through LoginModule. On every call, get
 * resolves the activity provider first and the processor provider second, then passes both to the
 * static provideLoginViewModel, which calls the module and rejects a null result. Nothing is
 * cached, so each get asks the module again.
 */
package app.login;

import com.galvilio.norleRix.ui.login.LoginNewActivity;
import com.galvilio.norleRix.ui.login.LoginViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginViewModelFactory2 implements Factory<LoginViewModel> {
    public final LoginModule module;

    public final Provider<LoginNewActivity> activityProvider;

    public final Provider<LoginActionProcessor> serviceProvider;

    public LoginViewModelFactory2(LoginModule module,
                                  Provider<LoginNewActivity> activityProvider,
                                  Provider<LoginActionProcessor> serviceProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public LoginViewModel get() {
        return provideLoginViewModel(module, activityProvider.get(), serviceProvider.get());
    }

    public static LoginViewModelFactory2 create(
            LoginModule module,
            Provider<LoginNewActivity> activityProvider,
            Provider<LoginActionProcessor> serviceProvider) {
        return new LoginViewModelFactory2(module, activityProvider, serviceProvider);
    }

    public static LoginViewModel provideLoginViewModel(LoginModule instance, LoginNewActivity activity, LoginActionProcessor service) {
        // checkNotNull throws a NullPointerException with this message when the module returns
        // null, so callers never receive null.
        return Preconditions.checkNotNull(instance.provideLoginViewModel(activity, service), "Cannot return null from a non-@Nullable @Provides method");
    }
}
