/*
 * Gives the medal challenge master share fragment its repository through a static method that sets
 * the field directly.
 */
package injection2;

import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeMasterShareFragment;

import app.di2.Repository;
import dagger.MembersInjector;

public abstract class MedalChallengeMasterShareFragmentInjector implements MembersInjector<ICAMedalChallengeMasterShareFragment> {
    public static void injectRepository(ICAMedalChallengeMasterShareFragment iCAMedalChallengeMasterShareFragment, Repository repository) {
        // This writes straight to the field, so the field must stay accessible from this package.
        iCAMedalChallengeMasterShareFragment.repository = repository;
    }
}
