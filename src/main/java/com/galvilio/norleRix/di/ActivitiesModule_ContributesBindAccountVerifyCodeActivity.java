/*
 * Registers BindAccountVerifyCodeActivity with map-based injection: the activity class is looked
 * up, this factory's create is called with the instance, and the resulting AppModule-backed
 * subcomponent injects it.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.BindAccountVerifyCodeActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesBindAccountVerifyCodeActivity.BindAccountVerifyCodeActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesBindAccountVerifyCodeActivity {
  private ActivitiesModule_ContributesBindAccountVerifyCodeActivity() {}

  /**
   * As with the other entries, a duplicate key for this activity class would make the multibound
   * map invalid.
   */
  @Binds
  @IntoMap
  @ClassKey(BindAccountVerifyCodeActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindAccountVerifyCodeActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface BindAccountVerifyCodeActivitySubcomponent extends AndroidInjector<BindAccountVerifyCodeActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BindAccountVerifyCodeActivity> {}
  }
}
