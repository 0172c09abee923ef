/*
 * Writes the supplied view model directly into a new-login activity's field and overwrites
 * whatever it held before.
 */
package app.login;

import com.galvilio.norleRix.ui.login.LoginNewActivity;
import com.galvilio.norleRix.ui.login.LoginViewModel;

import dagger.MembersInjector;

public abstract class LoginNewActivityInjector implements MembersInjector<LoginNewActivity> {

    public static void injectViewModel(LoginNewActivity instance, LoginViewModel mViewModel) {
        instance.mViewModel = mViewModel;
    }
}
