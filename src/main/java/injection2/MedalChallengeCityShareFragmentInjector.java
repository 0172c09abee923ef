/*
 * Puts a Repository into the medal challenge city share fragment's repository field, using one
 * static method.
 */
package injection2;

import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeCityShareFragment;

import app.di2.Repository;
import dagger.MembersInjector;

public abstract class MedalChallengeCityShareFragmentInjector implements MembersInjector<ICAMedalChallengeCityShareFragment> {
    public static void injectRepository(ICAMedalChallengeCityShareFragment iCAMedalChallengeCityShareFragment, Repository repository) {
        // This is a plain field write, so it replaces any repository the fragment already held.
        iCAMedalChallengeCityShareFragment.repository = repository;
    }
}
