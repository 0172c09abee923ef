/*
 * Sets the activity's mViewModel field to the given LoginViewModel, as a static helper for Dagger
 * members injection.
 */
package app.inject;

import com.galvilio.norleRix.ui.SplashTwoActivity;
import com.galvilio.norleRix.ui.login.LoginViewModel;

import dagger.MembersInjector;

public abstract class SplashTwoActivityInjector implements MembersInjector {
    public static void injectMViewModel(SplashTwoActivity activity, LoginViewModel mViewModel) {
        activity.mViewModel = mViewModel;
    }
}
