/*
 * Registers ICAPermissionConnectConditionActivity for dagger.android: its class is the key of a
 * map entry holding this subcomponent's factory. The subcomponent built per injection installs
 * AppModule and has the activity instance bound into its graph.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.permission.ICAPermissionConnectConditionActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAPermissionConnectConditionActivity.ICAPermissionConnectConditionActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAPermissionConnectConditionActivity {
  private ActivitiesModule_ContributesICAPermissionConnectConditionActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ICAPermissionConnectConditionActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAPermissionConnectConditionActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ICAPermissionConnectConditionActivitySubcomponent extends AndroidInjector<ICAPermissionConnectConditionActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAPermissionConnectConditionActivity> {}
  }
}
