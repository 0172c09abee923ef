/*
 * Registers LoginNewActivity with the dispatching injector. Its subcomponent installs LoginModule
 * in place of AppModule, and the factory reaches the class-keyed map through the @Binds method.
 */
package com.galvilio.norleRix.di;

import app.login.LoginModule;
import com.galvilio.norleRix.ui.login.LoginNewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesLoginNewActivity.LoginNewActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesLoginNewActivity {
  private ActivitiesModule_ContributesLoginNewActivity() {}

  @Binds
  @IntoMap
  @ClassKey(LoginNewActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginNewActivitySubcomponent.Factory builder);

  /**
   * This subcomponent's bindings come from LoginModule plus the parent component; AppModule is not
   * installed here as it is in most sibling modules.
   */
  @Subcomponent(modules = LoginModule.class)
  public interface LoginNewActivitySubcomponent extends AndroidInjector<LoginNewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginNewActivity> {}
  }
}
