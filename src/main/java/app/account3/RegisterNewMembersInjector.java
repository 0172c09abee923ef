/*
 * Writes the given Repository into a RegisterNewActivity's repository field through the static
 * injectRepository helper.
 */
package app.account3;

import com.galvilio.norleRix.ui.bindaccount.RegisterNewActivity;

import app.di2.Repository;

import dagger.MembersInjector;

public abstract class RegisterNewMembersInjector implements MembersInjector<RegisterNewActivity> {
    public static void injectRepository(RegisterNewActivity instance, Repository repository) {
        instance.repository = repository;
    }
}
