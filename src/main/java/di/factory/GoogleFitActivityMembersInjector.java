/*
 * Dagger members-injection helper for GoogleFitActivity: injectViewModel writes the given view
 * model straight into the activity's mViewModel field.
 */
package di.factory;

import com.galvilio.norleRix.ui.google.GoogleFitActivity;
import com.galvilio.norleRix.ui.google.GoogleFitViewModel;

import dagger.MembersInjector;

public abstract class GoogleFitActivityMembersInjector implements MembersInjector<GoogleFitActivity> {

    public static void injectViewModel(final GoogleFitActivity classInjected, final GoogleFitViewModel fieldInjected) {
        classInjected.mViewModel = fieldInjected;
    }
}
