/*
 * Connects DynamicMedalActivity to member injection: the class key picks out a subcomponent
 * factory, the factory receives the activity, and the AppModule-based subcomponent fills its
 * injected fields.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDynamicMedalActivity.DynamicMedalActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDynamicMedalActivity {
  private ActivitiesModule_ContributesDynamicMedalActivity() {}

  /**
   * The wildcard type lets factories for different activity types share one map, while the class
   * key keeps them apart.
   */
  @Binds
  @IntoMap
  @ClassKey(DynamicMedalActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DynamicMedalActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface DynamicMedalActivitySubcomponent extends AndroidInjector<DynamicMedalActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DynamicMedalActivity> {}
  }
}
