/*
 * Lets the parent component inject BindThirdAccountActivity through a per-instance subcomponent
 * built from AppModule, reached through a map entry keyed by the activity class.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.bindthird.BindThirdAccountActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesBindThirdAccountActivity.BindThirdAccountActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesBindThirdAccountActivity {
  /**
   * Private so that this abstract holder of bindings is never constructed directly.
   */
  private ActivitiesModule_ContributesBindThirdAccountActivity() {}

  @Binds
  @IntoMap
  @ClassKey(BindThirdAccountActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindThirdAccountActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface BindThirdAccountActivitySubcomponent extends AndroidInjector<BindThirdAccountActivity> {
    /**
     * Declared as the subcomponent's factory so it can serve as the map value above.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BindThirdAccountActivity> {}
  }
}
