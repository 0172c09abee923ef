package app.di.medal;

import com.galvilio.norleRix.ui.tab.madal.MedalViewModel;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedEnduranceLevelActivity;

import dagger.MembersInjector;

/**
 * Assigns a MedalViewModel to the mViewModel field of a ChallengeSpeedEnduranceLevelActivity
 * through a single static method, passing the reference straight through without checking it for
 * null.
 */
public abstract class ChallengeSpeedEnduranceMembersInjector implements MembersInjector<ChallengeSpeedEnduranceLevelActivity> {
    /**
     * Direct field assignment requires the field to be visible from this package.
     */
    public static void injectMViewModel(ChallengeSpeedEnduranceLevelActivity activity,
      MedalViewModel mViewModel)  {
        activity.mViewModel = mViewModel;
    }
}
