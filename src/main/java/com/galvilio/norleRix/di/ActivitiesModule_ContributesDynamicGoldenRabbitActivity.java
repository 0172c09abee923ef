/*
 * Registers DynamicGoldenRabbitActivity with dagger.android by binding its subcomponent factory
 * into the activity-class map. A new AppModule-based subcomponent is created on every injection
 * request.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicGoldenRabbitActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDynamicGoldenRabbitActivity.DynamicGoldenRabbitActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDynamicGoldenRabbitActivity {
  private ActivitiesModule_ContributesDynamicGoldenRabbitActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DynamicGoldenRabbitActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DynamicGoldenRabbitActivitySubcomponent.Factory builder);

  /**
   * AppModule is the only module installed here, so anything else the activity needs must come
   * from the parent component.
   */
  @Subcomponent(modules = AppModule.class)
  public interface DynamicGoldenRabbitActivitySubcomponent extends AndroidInjector<DynamicGoldenRabbitActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DynamicGoldenRabbitActivity> {}
  }
}
