/*
 * Stores a given EmailBindViewModel into an EmailBindActivity's mViewModel field by direct
 * assignment. This only compiles because the field is public, since the activity lives in another
 * package. A null view model is stored without any check.
 */
package app.account.flow;

import com.galvilio.norleRix.ui.email.EmailBindActivity;
import com.galvilio.norleRix.ui.email.EmailBindViewModel;

import dagger.MembersInjector;

public abstract class EmailBindActivity_MembersInjector implements MembersInjector<EmailBindActivity> {
    public static void injectMViewModel(EmailBindActivity emailBindActivity, EmailBindViewModel emailBindViewModel) {
        emailBindActivity.mViewModel = emailBindViewModel;
    }

}
