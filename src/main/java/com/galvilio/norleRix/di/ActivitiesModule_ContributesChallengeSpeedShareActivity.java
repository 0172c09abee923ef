/*
 * Makes ChallengeSpeedShareActivity injectable: its class maps to this factory, which builds a
 * per-instance subcomponent from AppModule.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedShareActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesChallengeSpeedShareActivity.ChallengeSpeedShareActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesChallengeSpeedShareActivity {
  private ActivitiesModule_ContributesChallengeSpeedShareActivity() {}

  /**
   * Without this module in the parent component, the activity has no map entry and cannot be
   * injected; a repeated key fails when the graph is built.
   */
  @Binds
  @IntoMap
  @ClassKey(ChallengeSpeedShareActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChallengeSpeedShareActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ChallengeSpeedShareActivitySubcomponent extends AndroidInjector<ChallengeSpeedShareActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChallengeSpeedShareActivity> {}
  }
}
