/*
 * Lets a component that includes this module inject AccountBackStep2Activity, building a
 * subcomponent from AccountBackStep1Module each time an instance is injected.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.account.AccountBackStep1Module;
import com.galvilio.norleRix.ui.account.AccountBackStep2Activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesAccountBackStep2Activity.AccountBackStep2ActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesAccountBackStep2Activity {
  private ActivitiesModule_ContributesAccountBackStep2Activity() {}

  @Binds
  @IntoMap
  @ClassKey(AccountBackStep2Activity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountBackStep2ActivitySubcomponent.Factory builder);

  /**
   * Step 2 uses the same module as step 1, as do steps 3 and 4, so a change to
   * AccountBackStep1Module reaches all four screens.
   */
  @Subcomponent(modules = AccountBackStep1Module.class)
  public interface AccountBackStep2ActivitySubcomponent extends AndroidInjector<AccountBackStep2Activity> {
    /**
     * create receives the activity instance and binds it, so the subcomponent can hand the
     * activity itself to its dependencies.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountBackStep2Activity> {}
  }
}
