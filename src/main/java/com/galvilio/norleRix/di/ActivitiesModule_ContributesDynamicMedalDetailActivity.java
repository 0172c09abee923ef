/*
 * Provides DynamicMedalDetailActivity's entry in the injector map, pairing its class with the
 * factory of a subcomponent built on AppModule. Member injection for that activity therefore runs
 * through a graph made for it alone.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalDetailActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDynamicMedalDetailActivity.DynamicMedalDetailActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDynamicMedalDetailActivity {
  private ActivitiesModule_ContributesDynamicMedalDetailActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DynamicMedalDetailActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DynamicMedalDetailActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface DynamicMedalDetailActivitySubcomponent extends AndroidInjector<DynamicMedalDetailActivity> {
    /**
     * The factory's create call hands the activity into the graph; injection then happens through
     * the returned AndroidInjector's inject method.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DynamicMedalDetailActivity> {}
  }
}
