/*
 * Hooks AccountDelActivity into map-based activity injection, giving each injection its own
 * subcomponent whose extra bindings come from AccountDelActivityModule.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.del.AccountDelActivityModule;
import com.galvilio.norleRix.ui.del.AccountDelActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesAccountDelActivity.AccountDelActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesAccountDelActivity {
  private ActivitiesModule_ContributesAccountDelActivity() {}

  /**
   * The entry's value is the subcomponent factory, and the lookup matches the activity's exact
   * runtime class, not a superclass.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountDelActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountDelActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AccountDelActivityModule.class)
  public interface AccountDelActivitySubcomponent extends AndroidInjector<AccountDelActivity> {
    /**
     * The factory's create binds the activity instance into the new subcomponent before injecting
     * it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountDelActivity> {}
  }
}
