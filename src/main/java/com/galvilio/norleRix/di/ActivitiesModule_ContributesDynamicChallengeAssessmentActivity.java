/*
 * Hooks DynamicChallengeAssessmentActivity into dagger.android. The class key selects the
 * subcomponent factory bound below, and each injection builds a subcomponent from AppModule with
 * the activity instance bound into it.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeAssessmentActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponents attribute makes this subcomponent a child of whichever component includes this
 * module, so it can also use that parent's bindings.
 */
@Module(subcomponents = ActivitiesModule_ContributesDynamicChallengeAssessmentActivity.DynamicChallengeAssessmentActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDynamicChallengeAssessmentActivity {
  private ActivitiesModule_ContributesDynamicChallengeAssessmentActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DynamicChallengeAssessmentActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DynamicChallengeAssessmentActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface DynamicChallengeAssessmentActivitySubcomponent extends AndroidInjector<DynamicChallengeAssessmentActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DynamicChallengeAssessmentActivity> {}
  }
}
