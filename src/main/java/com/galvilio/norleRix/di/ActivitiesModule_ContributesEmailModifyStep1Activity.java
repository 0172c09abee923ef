/*
 * Registers EmailModifyStep1Activity for dagger.android, keying the injector map by its class and
 * pointing it at a subcomponent whose graph is EmailModifyStep1Module. The step 2 activity has its
 * own module and subcomponent.
 */
package com.galvilio.norleRix.di;

import app.account.flow.EmailModifyStep1Module;
import com.galvilio.norleRix.ui.email.EmailModifyStep1Activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesEmailModifyStep1Activity.EmailModifyStep1ActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesEmailModifyStep1Activity {
  private ActivitiesModule_ContributesEmailModifyStep1Activity() {}

  @Binds
  @IntoMap
  @ClassKey(EmailModifyStep1Activity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EmailModifyStep1ActivitySubcomponent.Factory builder);

  @Subcomponent(modules = EmailModifyStep1Module.class)
  public interface EmailModifyStep1ActivitySubcomponent extends AndroidInjector<EmailModifyStep1Activity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EmailModifyStep1Activity> {}
  }
}
