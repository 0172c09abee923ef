/*
 * Registers ICACheckInDataActivity with dagger.android: the abstract @Binds method keys this
 * subcomponent's factory by the activity class. The subcomponent installs AppModule, is recreated
 * for every injection, and receives the activity as a bound instance.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.checkin.ICACheckInDataActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICACheckInDataActivity.ICACheckInDataActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICACheckInDataActivity {
  private ActivitiesModule_ContributesICACheckInDataActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ICACheckInDataActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICACheckInDataActivitySubcomponent.Factory builder);

  /**
   * The share activity in the same package gets a separate subcomponent, even though both install
   * AppModule.
   */
  @Subcomponent(modules = AppModule.class)
  public interface ICACheckInDataActivitySubcomponent extends AndroidInjector<ICACheckInDataActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICACheckInDataActivity> {}
  }
}
