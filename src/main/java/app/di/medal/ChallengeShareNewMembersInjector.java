package app.di.medal;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeShareNewActivity;

import app.di2.Repository;

import dagger.MembersInjector;

/**
 * Sets the repository field of a ChallengeShareNewActivity to the given Repository through one
 * static method, storing the reference unchecked.
 */
public abstract class ChallengeShareNewMembersInjector implements MembersInjector<ChallengeShareNewActivity> {
    /**
     * A later call replaces the earlier value.
     */
    public static void injectRepository(ChallengeShareNewActivity activity, Repository repository)  {
        activity.repository = repository;
    }
}
