/*
 * Declares how DynamicChallengeCityListActivity is injected: an abstract @Binds method places its
 * subcomponent's factory into the class-keyed map, and that subcomponent resolves the activity's
 * dependencies from AppModule plus the parent graph.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityListActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDynamicChallengeCityListActivity.DynamicChallengeCityListActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDynamicChallengeCityListActivity {
  private ActivitiesModule_ContributesDynamicChallengeCityListActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DynamicChallengeCityListActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DynamicChallengeCityListActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface DynamicChallengeCityListActivitySubcomponent extends AndroidInjector<DynamicChallengeCityListActivity> {
    /**
     * Dagger generates the implementation of this factory interface; it adds nothing beyond the
     * inherited create(activity).
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DynamicChallengeCityListActivity> {}
  }
}
