/*
 * Registers how DetailShareNewActivity is injected: the activity class is looked up in a map, and
 * the matching factory builds a fresh subcomponent for each activity instance.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.DetailShareNewActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributeDetailShareNewActivity.DetailShareNewActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributeDetailShareNewActivity {
  private ActivitiesModule_ContributeDetailShareNewActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DetailShareNewActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DetailShareNewActivitySubcomponent.Factory builder);

  /**
   * AppModule bindings installed here belong to this child subcomponent, which can also use the
   * bindings its parent component exposes.
   */
  @Subcomponent(modules = AppModule.class)
  public interface DetailShareNewActivitySubcomponent extends AndroidInjector<DetailShareNewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DetailShareNewActivity> {}
  }
}
