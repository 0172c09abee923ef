/*
 * Writes the given Repository into an ActiveSendCodeActivity's repository field through the static
 * injectRepository helper.
 */
package app.account3;

import com.galvilio.norleRix.ui.bindaccount.ActiveSendCodeActivity;

import app.di2.Repository;

import dagger.MembersInjector;

public abstract class ActiveSendCodeMembersInjector implements MembersInjector<ActiveSendCodeActivity> {
    public static void injectRepository(ActiveSendCodeActivity instance, Repository repository) {
        instance.repository = repository;
    }
}
