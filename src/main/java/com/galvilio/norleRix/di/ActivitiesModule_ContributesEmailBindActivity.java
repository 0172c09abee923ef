/*
 * Lets EmailBindActivity receive injected members. The map entry keyed by its class points to a
 * subcomponent factory, and every injection builds a new subcomponent from EmailBindModule with
 * the activity bound as an instance.
 */
package com.galvilio.norleRix.di;

import app.account.flow.EmailBindModule;
import com.galvilio.norleRix.ui.email.EmailBindActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesEmailBindActivity.EmailBindActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesEmailBindActivity {
  private ActivitiesModule_ContributesEmailBindActivity() {}

  @Binds
  @IntoMap
  @ClassKey(EmailBindActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EmailBindActivitySubcomponent.Factory builder);

  /**
   * Only EmailBindModule is installed; bindings it lacks must come from the parent component or
   * the build fails.
   */
  @Subcomponent(modules = EmailBindModule.class)
  public interface EmailBindActivitySubcomponent extends AndroidInjector<EmailBindActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EmailBindActivity> {}
  }
}
