/*
 * Adds ChallengeShareNewActivity to the activity-class map of injector factories; each injection
 * creates an AppModule-backed subcomponent that inherits the parent component's bindings.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeShareNewActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesChallengeShareNewActivity.ChallengeShareNewActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesChallengeShareNewActivity {
  private ActivitiesModule_ContributesChallengeShareNewActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ChallengeShareNewActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChallengeShareNewActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ChallengeShareNewActivitySubcomponent extends AndroidInjector<ChallengeShareNewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChallengeShareNewActivity> {}
  }
}
