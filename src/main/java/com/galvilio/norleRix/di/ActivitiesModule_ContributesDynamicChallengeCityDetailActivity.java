/*
 * Supplies the injector-map entry for DynamicChallengeCityDetailActivity. A dispatching injector
 * looks up its class and calls the bound factory with the activity, and the resulting
 * AppModule-based subcomponent injects its members.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityDetailActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDynamicChallengeCityDetailActivity.DynamicChallengeCityDetailActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDynamicChallengeCityDetailActivity {
  private ActivitiesModule_ContributesDynamicChallengeCityDetailActivity() {}

  /**
   * Without this entry, an injection request for this activity finds no factory in the map and
   * fails at runtime rather than at build time.
   */
  @Binds
  @IntoMap
  @ClassKey(DynamicChallengeCityDetailActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DynamicChallengeCityDetailActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface DynamicChallengeCityDetailActivitySubcomponent extends AndroidInjector<DynamicChallengeCityDetailActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DynamicChallengeCityDetailActivity> {}
  }
}
