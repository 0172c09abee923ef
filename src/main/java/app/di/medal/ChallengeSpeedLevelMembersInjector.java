package app.di.medal;

import com.galvilio.norleRix.ui.tab.madal.MedalViewModel;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedLevelActivity;

import dagger.MembersInjector;

/**
 * Writes a MedalViewModel into the mViewModel field of a ChallengeSpeedLevelActivity through one
 * static method, storing the reference exactly as given, null included.
 */
public abstract class ChallengeSpeedLevelMembersInjector implements MembersInjector<ChallengeSpeedLevelActivity> {
    /**
     * Calling it again overwrites the earlier view model.
     */
    public static void injectMViewModel(ChallengeSpeedLevelActivity activity, MedalViewModel mViewModel)  {
        activity.mViewModel = mViewModel;
    }
}
