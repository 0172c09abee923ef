/*
 * Makes AccountBackStep3Activity injectable through the activity-class map, and each injection
 * creates a subcomponent configured by AccountBackStep1Module.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.account.AccountBackStep1Module;
import com.galvilio.norleRix.ui.account.AccountBackStep3Activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesAccountBackStep3Activity.AccountBackStep3ActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesAccountBackStep3Activity {
  private ActivitiesModule_ContributesAccountBackStep3Activity() {}

  /**
   * Keyed by AccountBackStep3Activity.class; another module adding that same key to the map would
   * make the graph fail to build.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountBackStep3Activity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountBackStep3ActivitySubcomponent.Factory builder);

  /**
   * Shares AccountBackStep1Module with the other account-back step subcomponents.
   */
  @Subcomponent(modules = AccountBackStep1Module.class)
  public interface AccountBackStep3ActivitySubcomponent extends AndroidInjector<AccountBackStep3Activity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountBackStep3Activity> {}
  }
}
