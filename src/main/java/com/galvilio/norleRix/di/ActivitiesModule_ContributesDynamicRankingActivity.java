/*
 * Wires DynamicRankingActivity into dagger.android: its class keys a map entry whose value is this
 * subcomponent's factory. The subcomponent takes its bindings from DynamicRankingActivityModule
 * plus whatever the parent component exposes.
 */
package com.galvilio.norleRix.di;

import app.di.DynamicRankingActivityModule;
import com.galvilio.norleRix.ui.tab.dynamic.DynamicRankingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDynamicRankingActivity.DynamicRankingActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDynamicRankingActivity {
  private ActivitiesModule_ContributesDynamicRankingActivity() {}

  /**
   * The ClassKey and the AndroidInjector type argument must name the same activity class for a
   * lookup of that class to reach this factory.
   */
  @Binds
  @IntoMap
  @ClassKey(DynamicRankingActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DynamicRankingActivitySubcomponent.Factory builder);

  @Subcomponent(modules = DynamicRankingActivityModule.class)
  public interface DynamicRankingActivitySubcomponent extends AndroidInjector<DynamicRankingActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DynamicRankingActivity> {}
  }
}
