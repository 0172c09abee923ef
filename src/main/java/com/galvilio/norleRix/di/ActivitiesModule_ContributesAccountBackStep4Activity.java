/*
 * Contributes the injector for AccountBackStep4Activity: the activity's class selects the factory
 * below, which builds a subcomponent using AccountBackStep1Module and injects the instance.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.account.AccountBackStep1Module;
import com.galvilio.norleRix.ui.account.AccountBackStep4Activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesAccountBackStep4Activity.AccountBackStep4ActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesAccountBackStep4Activity {
  /**
   * Only abstract declarations live here, so the private constructor forbids creating instances.
   */
  private ActivitiesModule_ContributesAccountBackStep4Activity() {}

  @Binds
  @IntoMap
  @ClassKey(AccountBackStep4Activity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountBackStep4ActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AccountBackStep1Module.class)
  public interface AccountBackStep4ActivitySubcomponent extends AndroidInjector<AccountBackStep4Activity> {
    /**
     * Its create method takes the activity being injected and returns the injector for it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountBackStep4Activity> {}
  }
}
