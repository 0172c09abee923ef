/*
 * Connects SkipS2TrainingSkipActivity to dagger.android injection. A subcomponent configured by
 * SkipS2TrainingSkipModule is attached to any component including this module. Its Factory is
 * stored in the injector map under the activity's class key, so the activity can be injected from
 * that map.
 */
package com.galvilio.norleRix.di;

import app.skip.di.SkipS2TrainingSkipModule;

import com.galvilio.norleRix.ui.s2.SkipS2TrainingSkipActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Expose a sub-component to the activity level.
 */
@dagger.Module(subcomponents = ActivitiesModule_ContributesSkipS2TrainingSkipActivity.SkipS2TrainingSkipActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesSkipS2TrainingSkipActivity {
  private ActivitiesModule_ContributesSkipS2TrainingSkipActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SkipS2TrainingSkipActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipS2TrainingSkipActivitySubcomponent.Factory builder);

  @Subcomponent(modules = SkipS2TrainingSkipModule.class )
  public interface SkipS2TrainingSkipActivitySubcomponent extends AndroidInjector<SkipS2TrainingSkipActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SkipS2TrainingSkipActivity> {}
  }
}
