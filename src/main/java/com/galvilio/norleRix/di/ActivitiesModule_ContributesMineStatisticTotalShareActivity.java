/*
 * Registers MineStatisticTotalShareActivity for injection. The activity class keys the injector
 * map entry, and the subcomponent that entry's factory builds resolves the activity's fields from
 * AppModule.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.mine.MineStatisticTotalShareActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesMineStatisticTotalShareActivity.MineStatisticTotalShareActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesMineStatisticTotalShareActivity {
  private ActivitiesModule_ContributesMineStatisticTotalShareActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MineStatisticTotalShareActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MineStatisticTotalShareActivitySubcomponent.Factory builder);

  /**
   * A fresh subcomponent is made for each create call, so nothing held by one is shared with
   * another except what the parent component provides.
   */
  @Subcomponent(modules = AppModule.class)
  public interface MineStatisticTotalShareActivitySubcomponent extends AndroidInjector<MineStatisticTotalShareActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MineStatisticTotalShareActivity> {}
  }
}
