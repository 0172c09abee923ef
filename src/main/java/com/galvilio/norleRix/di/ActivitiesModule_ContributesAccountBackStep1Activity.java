/*
 * Wires AccountBackStep1Activity into activity injection; the map entry below points at the
 * factory of a subcomponent whose bindings come from AccountBackStep1Module.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.account.AccountBackStep1Module;
import com.galvilio.norleRix.ui.account.AccountBackStep1Activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesAccountBackStep1Activity.AccountBackStep1ActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesAccountBackStep1Activity {
  /**
   * The private constructor keeps this holder of abstract bindings from being instantiated.
   */
  private ActivitiesModule_ContributesAccountBackStep1Activity() {}

  /**
   * The lookup uses the activity's runtime class, so a subclass of AccountBackStep1Activity would
   * find no entry here.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountBackStep1Activity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountBackStep1ActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AccountBackStep1Module.class)
  public interface AccountBackStep1ActivitySubcomponent extends AndroidInjector<AccountBackStep1Activity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountBackStep1Activity> {}
  }
}
