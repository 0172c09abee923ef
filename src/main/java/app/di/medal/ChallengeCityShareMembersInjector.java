/*
 * Assigns a Repository straight into the repository field of a ChallengeCityShareActivity through
 * one static method, storing whatever reference is passed, null included.
 */
package app.di.medal;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeCityShareActivity;

import app.di2.Repository;

import dagger.MembersInjector;

public abstract class ChallengeCityShareMembersInjector implements MembersInjector<ChallengeCityShareActivity> {
    /**
     * Writes the field directly, so it must be visible from this package.
     */
    public static void injectRepository(ChallengeCityShareActivity activity, Repository repository)  {
        activity.repository = repository;
    }
}
