/*
 * Puts a Repository into a BindAccountVerifyCodeActivity's repository field through the static
 * injectRepository helper, which overwrites any value already set.
 */
package app.account3;

import com.galvilio.norleRix.ui.bindaccount.BindAccountVerifyCodeActivity;

import app.di2.Repository;

import dagger.MembersInjector;

public abstract class BindAccountVerifyCodeMembersInjector implements MembersInjector<BindAccountVerifyCodeActivity> {
    public static void injectRepository(BindAccountVerifyCodeActivity instance, Repository repository) {
        instance.repository = repository;
    }
}
