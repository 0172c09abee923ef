/*
 * Sets a ForgetPswActivity's repository field to the supplied Repository using the static
 * injectRepository helper.
 */
package app.account3;

import com.galvilio.norleRix.ui.bindaccount.ForgetPswActivity;

import app.di2.Repository;

import dagger.MembersInjector;

public abstract class ForgetPswMembersInjector implements MembersInjector<ForgetPswActivity> {
    public static void injectRepository(ForgetPswActivity instance, Repository repository) {
        instance.repository = repository;
    }
}
