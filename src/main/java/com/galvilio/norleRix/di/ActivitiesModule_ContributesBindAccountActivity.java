/*
 * Adds BindAccountActivity to the class-keyed map of injector factories; injecting it builds a
 * child subcomponent that uses AppModule and inherits the parent's bindings.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.BindAccountActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesBindAccountActivity.BindAccountActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesBindAccountActivity {
  private ActivitiesModule_ContributesBindAccountActivity() {}

  /**
   * Binding the factory interface as the map value means the subcomponent is created only when the
   * activity is actually injected.
   */
  @Binds
  @IntoMap
  @ClassKey(BindAccountActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindAccountActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface BindAccountActivitySubcomponent extends AndroidInjector<BindAccountActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BindAccountActivity> {}
  }
}
