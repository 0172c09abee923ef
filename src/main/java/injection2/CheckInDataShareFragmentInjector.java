/*
 * A static helper that assigns a Repository to the check-in share fragment's repository field.
 */
package injection2;

import com.galvilio.norleRix.ui.share.template.fragment.ICACheckInDataShareFragment;

import app.di2.Repository;
import dagger.MembersInjector;

public abstract class CheckInDataShareFragmentInjector implements MembersInjector<ICACheckInDataShareFragment> {
    public static void injectRepository(ICACheckInDataShareFragment iCACheckInDataShareFragment, Repository repository) {
        // This is a direct field write, so the fragment's field must be visible from this package.
        iCACheckInDataShareFragment.repository = repository;
    }
}
