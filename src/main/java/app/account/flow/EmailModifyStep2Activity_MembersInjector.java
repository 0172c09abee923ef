/*
 * Puts a given EmailBindViewModel into the mViewModel field of an EmailModifyStep2Activity by
 * plain assignment. Because the activity class is in another package, that field must be public,
 * and a null argument is stored unchecked.
 */
package app.account.flow;

import com.galvilio.norleRix.ui.email.EmailBindViewModel;
import com.galvilio.norleRix.ui.email.EmailModifyStep2Activity;

import dagger.MembersInjector;

public abstract class EmailModifyStep2Activity_MembersInjector implements MembersInjector<EmailModifyStep2Activity> {
    public static void injectMViewModel(EmailModifyStep2Activity emailModifyStep2Activity, EmailBindViewModel emailBindViewModel) {
        emailModifyStep2Activity.mViewModel = emailBindViewModel;
    }
}
