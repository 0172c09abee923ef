/*
 * Wires SkipModeTrainingSkipActivity into dagger.android injection. A child subcomponent built
 * from SkipModeSkipModule is declared on the including component. Its Factory is added to the
 * class-keyed injector map, so injecting the activity creates that subcomponent and fills the
 * activity's @Inject members.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeSkipModule;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSkipActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Expose a sub-component to the activity level.
 */
@dagger.Module(subcomponents = ActivitiesModule_ContributesSkipModeTrainingSkipActivity.SkipModeTrainingSkipActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesSkipModeTrainingSkipActivity {
  private ActivitiesModule_ContributesSkipModeTrainingSkipActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SkipModeTrainingSkipActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipModeTrainingSkipActivitySubcomponent.Factory builder);

  @Subcomponent(modules = SkipModeSkipModule.class )
  public interface SkipModeTrainingSkipActivitySubcomponent extends AndroidInjector<SkipModeTrainingSkipActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SkipModeTrainingSkipActivity> {}
  }
}
