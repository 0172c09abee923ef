/*
 * A single static method that stores the given Repository in the medal challenge duan share
 * fragment.
 */
package injection2;

import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeDuanShareFragment;

import app.di2.Repository;
import dagger.MembersInjector;

public abstract class MedalChallengeDuanShareFragmentInjector implements MembersInjector<ICAMedalChallengeDuanShareFragment> {
    public static void injectRepository(ICAMedalChallengeDuanShareFragment iCAMedalChallengeDuanShareFragment, Repository repository) {
        // A direct assignment, so a null repository argument is stored as is.
        iCAMedalChallengeDuanShareFragment.repository = repository;
    }
}
