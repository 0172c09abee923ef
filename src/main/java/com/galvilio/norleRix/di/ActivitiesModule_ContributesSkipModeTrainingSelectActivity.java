/*
 * Makes SkipModeTrainingSelectActivity injectable through dagger.android. A subcomponent
 * configured by SkipModeTrainingSelectModule is attached to any component that includes this
 * module. Its Factory is published under the activity's class key.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Expose a sub-component to the activity level.
 */
@dagger.Module(subcomponents = ActivitiesModule_ContributesSkipModeTrainingSelectActivity.SkipModeTrainingSelectActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesSkipModeTrainingSelectActivity {
  private ActivitiesModule_ContributesSkipModeTrainingSelectActivity() {}

  /**
   * The dispatching injector finds this Factory at runtime by looking up the activity's class in
   * the map. If a second entry used the same key, Dagger would reject the graph with a duplicate
   * map key error.
   */
  @Binds
  @IntoMap
  @ClassKey(SkipModeTrainingSelectActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipModeTrainingSelectActivitySubcomponent.Factory builder);

  @Subcomponent(modules = SkipModeTrainingSelectModule.class )
  public interface SkipModeTrainingSelectActivitySubcomponent extends AndroidInjector<SkipModeTrainingSelectActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SkipModeTrainingSelectActivity> {}
  }
}
