package app.di.medal;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedShareActivity;

import app.di2.Repository;

import dagger.MembersInjector;

/**
 * Stores a Repository in the repository field of a ChallengeSpeedShareActivity through a single
 * static method that does no checking of the value.
 */
public abstract class ChallengeSpeedShareMembersInjector implements MembersInjector<ChallengeSpeedShareActivity> {
    /**
     * The field is written directly, so it must be reachable from this package.
     */
    public static void injectRepository(ChallengeSpeedShareActivity activity, Repository repository)  {
        activity.repository = repository;
    }
}
