/*
 * Registers injection for ChallengeActivity, keyed by its class, through a subcomponent configured
 * by ChallengeModule.
 */
package com.galvilio.norleRix.di;

import app.di.medal.ChallengeModule;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesChallengeFragment.ChallengeActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesChallengeFragment {
  private ActivitiesModule_ContributesChallengeFragment() {}

  /**
   * The key is ChallengeActivity.class, so this entry serves injection for that activity.
   */
  @Binds
  @IntoMap
  @ClassKey(ChallengeActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChallengeActivitySubcomponent.Factory builder);

  /**
   * ChallengeModule bindings are confined to this subcomponent, and a new subcomponent is created
   * for every activity instance injected.
   */
  @Subcomponent(modules = ChallengeModule.class)
  public interface ChallengeActivitySubcomponent extends AndroidInjector<ChallengeActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChallengeActivity> {}
  }
}
