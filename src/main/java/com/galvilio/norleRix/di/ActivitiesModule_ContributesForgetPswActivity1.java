/*
 * Lets ForgetPswActivity be injected through dagger.android: the map entry keyed by its class
 * supplies a factory for a subcomponent that reads bindings from AppModule and the parent
 * component.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.ForgetPswActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Dagger needs a module's subcomponents declared here before their factories can be bound.
 */
@Module(subcomponents = ActivitiesModule_ContributesForgetPswActivity1.ForgetPswActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesForgetPswActivity1 {
  private ActivitiesModule_ContributesForgetPswActivity1() {}

  @Binds
  @IntoMap
  @ClassKey(ForgetPswActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ForgetPswActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ForgetPswActivitySubcomponent extends AndroidInjector<ForgetPswActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ForgetPswActivity> {}
  }
}
