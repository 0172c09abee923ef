/*
 * Registers an injector factory for DetailNewActivity, so that a component including this module
 * can create a per-activity subcomponent, backed by AppModule, and inject that activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.DetailNewActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributeDetailNewActivity.DetailNewActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributeDetailNewActivity {
  private ActivitiesModule_ContributeDetailNewActivity() {}

  /**
   * Adds the factory to the map keyed by activity class; a second entry under the same key would
   * be rejected when the graph is built.
   */
  @Binds
  @IntoMap
  @ClassKey(DetailNewActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DetailNewActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface DetailNewActivitySubcomponent extends AndroidInjector<DetailNewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DetailNewActivity> {}
  }
}
