/*
 * Sets the detail share fragment's repository field from the given Repository, using a static
 * helper.
 */
package injection2;

import com.galvilio.norleRix.ui.share.template.fragment.ICADetailShareFragment;

import app.di2.Repository;
import dagger.MembersInjector;

public abstract class DetailShareFragmentInjector implements MembersInjector<ICADetailShareFragment> {
    public static void injectRepository(ICADetailShareFragment iCADetailShareFragment, Repository repository) {
        // The field is assigned as it is, with no null check on either argument.
        iCADetailShareFragment.repository = repository;
    }
}
