/*
 * Gives EmailModifyStep2Activity its own injection graph: its class keys a map entry to this
 * subcomponent's factory, which creates a subcomponent over EmailModifyStep2Module each time the
 * activity is injected.
 */
package com.galvilio.norleRix.di;

import app.account.flow.EmailModifyStep2Module;
import com.galvilio.norleRix.ui.email.EmailModifyStep2Activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesEmailModifyStep2Activity.EmailModifyStep2ActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesEmailModifyStep2Activity {
  private ActivitiesModule_ContributesEmailModifyStep2Activity() {}

  /**
   * The abstract method is only a declaration; Dagger aliases the factory type to the map value
   * type without any code here running.
   */
  @Binds
  @IntoMap
  @ClassKey(EmailModifyStep2Activity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EmailModifyStep2ActivitySubcomponent.Factory builder);

  @Subcomponent(modules = EmailModifyStep2Module.class)
  public interface EmailModifyStep2ActivitySubcomponent extends AndroidInjector<EmailModifyStep2Activity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EmailModifyStep2Activity> {}
  }
}
