/*
 * Puts the activity named in the class key into the injector map, paired with the factory of a
 * subcomponent built on AppModule. Member injection for that activity runs through a new instance
 * of this subcomponent each time.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.HUAWEIHealthActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesHUAWEIHealthActivity.HUAWEIHealthActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesHUAWEIHealthActivity {
  /**
   * The module is declared, never instantiated.
   */
  private ActivitiesModule_ContributesHUAWEIHealthActivity() {}

  @Binds
  @IntoMap
  @ClassKey(HUAWEIHealthActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HUAWEIHealthActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface HUAWEIHealthActivitySubcomponent extends AndroidInjector<HUAWEIHealthActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HUAWEIHealthActivity> {}
  }
}
