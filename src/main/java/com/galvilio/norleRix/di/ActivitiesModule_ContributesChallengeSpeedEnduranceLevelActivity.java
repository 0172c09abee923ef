/*
 * Wires ChallengeSpeedEnduranceLevelActivity into map-based injection: when the activity is
 * injected, its class finds this factory, which builds a subcomponent configured by
 * ChallengeSpeedEnduranceLevelModule.
 */
package com.galvilio.norleRix.di;

import app.di.medal.ChallengeSpeedEnduranceLevelModule;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedEnduranceLevelActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesChallengeSpeedEnduranceLevelActivity.ChallengeSpeedEnduranceLevelActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesChallengeSpeedEnduranceLevelActivity {
  /**
   * The private constructor blocks instantiation of this binding-only class.
   */
  private ActivitiesModule_ContributesChallengeSpeedEnduranceLevelActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ChallengeSpeedEnduranceLevelActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChallengeSpeedEnduranceLevelActivitySubcomponent.Factory builder);

  /**
   * ChallengeSpeedEnduranceLevelModule is installed only here, so its bindings reach this activity
   * and nothing outside the subcomponent.
   */
  @Subcomponent(modules = ChallengeSpeedEnduranceLevelModule.class)
  public interface ChallengeSpeedEnduranceLevelActivitySubcomponent extends AndroidInjector<ChallengeSpeedEnduranceLevelActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChallengeSpeedEnduranceLevelActivity> {}
  }
}
