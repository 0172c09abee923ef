/*
 * Supplies a LoginViewModel for the message-login activity through
 * LoginModule3.createLoginViewModel. On every call, get resolves the activity first and the
 * processor second, with no caching, and passes both to the static provideMsgViewModel. The
 * module's result is checked, so a null becomes a NullPointerException rather than a null view
 * model.
 */
package app.login;

import com.galvilio.norleRix.ui.login.LoginMsgActivity;
import com.galvilio.norleRix.ui.login.LoginViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MsgViewModelFactory implements Factory<LoginViewModel> {
    public final LoginModule3 module;

    public final Provider<LoginMsgActivity> activityProvider;

    public final Provider<LoginActionProcessor> serviceProvider;

    public MsgViewModelFactory(LoginModule3 module, Provider<LoginMsgActivity> activityProvider,
                               Provider<LoginActionProcessor> serviceProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public LoginViewModel get() {
        return provideMsgViewModel(module, activityProvider.get(), serviceProvider.get());
    }

    public static MsgViewModelFactory create(
            LoginModule3 module,
            Provider<LoginMsgActivity> activityProvider,
            Provider<LoginActionProcessor> serviceProvider) {
        // create only stores the module and the providers; neither provider is resolved until get
        // runs.
        return new MsgViewModelFactory(module, activityProvider, serviceProvider);
    }

    public static LoginViewModel provideMsgViewModel(LoginModule3 instance,
                                                     LoginMsgActivity activity, LoginActionProcessor service) {
        return Preconditions.checkNotNull(instance.createLoginViewModel(activity, service), "Cannot return null from a non-@Nullable @Provides method");
    }
}
