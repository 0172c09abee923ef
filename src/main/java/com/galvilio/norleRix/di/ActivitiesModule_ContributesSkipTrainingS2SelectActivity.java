/*
 * Provides dagger.android injection for SkipTrainingS2SelectActivity. A child subcomponent using
 * SkipTrainingS2SelectModule is declared on the including component. Its Factory is bound into the
 * class-keyed injector map, so an inject request for the activity reaches this subcomponent.
 */
package com.galvilio.norleRix.di;

import app.skip.di.SkipTrainingS2SelectModule;

import com.galvilio.norleRix.ui.s2.SkipTrainingS2SelectActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Expose a sub-component to the activity level.
 */
@dagger.Module(subcomponents = ActivitiesModule_ContributesSkipTrainingS2SelectActivity.SkipTrainingS2SelectActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesSkipTrainingS2SelectActivity {
  private ActivitiesModule_ContributesSkipTrainingS2SelectActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SkipTrainingS2SelectActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipTrainingS2SelectActivitySubcomponent.Factory builder);

  /**
   * Extending AndroidInjector for the activity gives the subcomponent an inject(activity) method.
   * The listed module supplies bindings that only this activity's graph sees.
   */
  @Subcomponent(modules = SkipTrainingS2SelectModule.class )
  public interface SkipTrainingS2SelectActivitySubcomponent extends AndroidInjector<SkipTrainingS2SelectActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SkipTrainingS2SelectActivity> {}
  }
}
