/*
 * Maps ActiveSendCodeActivity to an injector factory, so a component that includes this module can
 * inject it through a fresh subcomponent configured with AppModule.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.ActiveSendCodeActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesActiveSendCodeActivity.ActiveSendCodeActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesActiveSendCodeActivity {
  /**
   * Prevents instantiation; the class only carries binding declarations.
   */
  private ActivitiesModule_ContributesActiveSendCodeActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ActiveSendCodeActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ActiveSendCodeActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ActiveSendCodeActivitySubcomponent extends AndroidInjector<ActiveSendCodeActivity> {
    /**
     * create takes the activity and returns the injector that fills its injected members.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ActiveSendCodeActivity> {}
  }
}
