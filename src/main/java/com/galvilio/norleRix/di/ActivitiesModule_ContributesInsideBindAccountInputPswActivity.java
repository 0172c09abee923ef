/*
 * Registers InsideBindAccountInputPswActivity for injection. Its subcomponent factory is placed in
 * the class-keyed injector map, and the subcomponent it returns installs AppModule and injects
 * that activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountInputPswActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesInsideBindAccountInputPswActivity.InsideBindAccountInputPswActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesInsideBindAccountInputPswActivity {
  private ActivitiesModule_ContributesInsideBindAccountInputPswActivity() {}

  /**
   * When this activity asks to be injected, the dispatching injector takes its class, reads this
   * entry, and uses the factory found there; a missing entry means there is no injector for the
   * class.
   */
  @Binds
  @IntoMap
  @ClassKey(InsideBindAccountInputPswActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(InsideBindAccountInputPswActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface InsideBindAccountInputPswActivitySubcomponent extends AndroidInjector<InsideBindAccountInputPswActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<InsideBindAccountInputPswActivity> {}
  }
}
