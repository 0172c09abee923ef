/*
 * Puts a given EmailBindViewModel into the mViewModel field of an EmailModifyStep1Activity by
 * plain assignment. Because the activity class is in another package, that field must be public,
 * and a null argument is stored unchecked.
 */
package app.account.flow;

import com.galvilio.norleRix.ui.email.EmailBindViewModel;
import com.galvilio.norleRix.ui.email.EmailModifyStep1Activity;

import dagger.MembersInjector;

public abstract class EmailModifyStep1Activity_MembersInjector implements MembersInjector<EmailModifyStep1Activity> {
    public static void injectMViewModel(EmailModifyStep1Activity emailModifyStep1Activity, EmailBindViewModel emailBindViewModel) {
        emailModifyStep1Activity.mViewModel = emailBindViewModel;
    }
}
