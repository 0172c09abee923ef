package app.di.medal;

import com.galvilio.norleRix.ui.tab.madal.MedalViewModel;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity;

import dagger.MembersInjector;

/**
 * Hands a MedalViewModel to a ChallengeNewActivity by writing its mViewModel field in a single
 * static call, with no check on the value.
 */
public abstract class ChallengeNewMembersInjector implements MembersInjector<ChallengeNewActivity> {
    /**
     * The field is assigned directly, so it must be visible from this package.
     */
    public static void injectMViewModel(ChallengeNewActivity activity, MedalViewModel mViewModel)  {
        activity.mViewModel = mViewModel;
    }
}
