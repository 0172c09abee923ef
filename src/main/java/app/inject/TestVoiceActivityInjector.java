/*
 * Sets the activity's repository field to the given Repository, as a static helper for Dagger
 * members injection.
 */
package app.inject;

import com.galvilio.norleRix.ui.TestVoiceActivity;

import app.di2.Repository;

import dagger.MembersInjector;

public abstract class TestVoiceActivityInjector implements MembersInjector {
    public static void injectRepository(TestVoiceActivity activity, Repository repository) {
        activity.repository = repository;
    }
}
