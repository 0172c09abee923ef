/*
 * Wires ICACheckInDataShareActivity into class-keyed injection. The dispatching injector finds
 * this entry by the activity's class, calls the factory with the activity, and injects it through
 * the resulting AppModule-based subcomponent.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.checkin.ICACheckInDataShareActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICACheckInDataShareActivity.ICACheckInDataShareActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICACheckInDataShareActivity {
  private ActivitiesModule_ContributesICACheckInDataShareActivity() {}

  /**
   * Dagger fails the build if another included module binds a factory under this same key.
   */
  @Binds
  @IntoMap
  @ClassKey(ICACheckInDataShareActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICACheckInDataShareActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ICACheckInDataShareActivitySubcomponent extends AndroidInjector<ICACheckInDataShareActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICACheckInDataShareActivity> {}
  }
}
