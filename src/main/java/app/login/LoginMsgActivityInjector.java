/*
 * Assigns a view model and a repository straight into the fields of a login message activity;
 * because those fields are written directly from another package, they must stay public.
 */
package app.login;

import com.galvilio.norleRix.ui.login.LoginMsgActivity;
import com.galvilio.norleRix.ui.login.LoginViewModel;

import dagger.MembersInjector;

public abstract class LoginMsgActivityInjector implements MembersInjector<LoginMsgActivity> {

    public static void injectViewModel(LoginMsgActivity instance, LoginViewModel mViewModel) {
        instance.mViewModel = mViewModel;
    }

    public static void injectRepository(LoginMsgActivity instance, LoginRepository2 repository) {
        instance.repository = repository;
    }
}
