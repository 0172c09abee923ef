/*
 * Contributes the injector for ChallengeNewActivity: its class selects the factory below, which
 * creates a subcomponent using ChallengeNewModule and injects that activity.
 */
package com.galvilio.norleRix.di;

import app.di.medal.ChallengeNewModule;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesChallengeNewActivity.ChallengeNewActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesChallengeNewActivity {
  private ActivitiesModule_ContributesChallengeNewActivity() {}

  /**
   * The bound value is the factory interface, which lets the parent create the subcomponent only
   * at injection time.
   */
  @Binds
  @IntoMap
  @ClassKey(ChallengeNewActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChallengeNewActivitySubcomponent.Factory builder);

  @Subcomponent(modules = ChallengeNewModule.class)
  public interface ChallengeNewActivitySubcomponent extends AndroidInjector<ChallengeNewActivity> {
    /**
     * create binds the activity instance so that ChallengeNewModule's bindings may depend on it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChallengeNewActivity> {}
  }
}
