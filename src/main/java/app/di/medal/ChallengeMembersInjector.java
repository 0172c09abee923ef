package app.di.medal;

import com.galvilio.norleRix.ui.tab.madal.MedalViewModel;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeActivity;

import dagger.MembersInjector;

/**
 * Places a MedalViewModel into the mViewModel field of a ChallengeActivity through one static
 * method that stores exactly the reference it receives.
 */
public abstract class ChallengeMembersInjector implements MembersInjector<ChallengeActivity> {
    /**
     * A null argument is stored as is.
     */
    public static void injectMViewModel(ChallengeActivity activity, MedalViewModel mViewModel)  {
        activity.mViewModel = mViewModel;
    }
}
