/*
 * Maps ICAFHealthConnectActivity to the factory of an AppModule-based subcomponent. When the
 * activity is injected, a new subcomponent is built around it and fills its injected members from
 * AppModule and the parent graph.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.health_connect.ICAFHealthConnectActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAFHealthConnectActivity.ICAFHealthConnectActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAFHealthConnectActivity {
  private ActivitiesModule_ContributesICAFHealthConnectActivity() {}

  /**
   * This abstract method has no body to run; it only tells Dagger which factory to store under the
   * activity's key.
   */
  @Binds
  @IntoMap
  @ClassKey(ICAFHealthConnectActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAFHealthConnectActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ICAFHealthConnectActivitySubcomponent extends AndroidInjector<ICAFHealthConnectActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAFHealthConnectActivity> {}
  }
}
