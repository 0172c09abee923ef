/*
 * Registers how ChallengeSpeedLevelActivity is injected, mapping its class to the factory of a
 * subcomponent whose extra bindings come from ChallengeSpeedLevelActivityModule.
 */
package com.galvilio.norleRix.di;

import app.di.medal.ChallengeSpeedLevelActivityModule;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedLevelActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesChallengeSpeedLevelActivity.ChallengeSpeedLevelActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesChallengeSpeedLevelActivity {
  private ActivitiesModule_ContributesChallengeSpeedLevelActivity() {}

  /**
   * The lookup uses the exact runtime class of the activity being injected, so only
   * ChallengeSpeedLevelActivity itself matches.
   */
  @Binds
  @IntoMap
  @ClassKey(ChallengeSpeedLevelActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChallengeSpeedLevelActivitySubcomponent.Factory builder);

  @Subcomponent(modules = ChallengeSpeedLevelActivityModule.class)
  public interface ChallengeSpeedLevelActivitySubcomponent extends AndroidInjector<ChallengeSpeedLevelActivity> {
    /**
     * The factory's create takes the activity and returns its injector.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChallengeSpeedLevelActivity> {}
  }
}
