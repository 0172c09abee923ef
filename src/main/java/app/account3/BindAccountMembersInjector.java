/*
 * Assigns a Repository to a BindAccountActivity's repository field. The static injectRepository
 * helper does the assignment, so no injector instance is needed.
 */
package app.account3;

import com.galvilio.norleRix.ui.bindaccount.BindAccountActivity;

import app.di2.Repository;

import dagger.MembersInjector;

public abstract class BindAccountMembersInjector implements MembersInjector<BindAccountActivity> {
    public BindAccountMembersInjector() {
    }

    public static void injectRepository(BindAccountActivity instance, Repository repository) {
        instance.repository = repository;
    }
}
