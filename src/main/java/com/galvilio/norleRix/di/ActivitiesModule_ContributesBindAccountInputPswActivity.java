/*
 * Wires AccountInputPswActivity into activity injection; its subcomponent draws extra bindings
 * from InputPswModule rather than AppModule.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.InputPswModule;
import com.galvilio.norleRix.ui.bindaccount.AccountInputPswActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesBindAccountInputPswActivity.AccountInputPswActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesBindAccountInputPswActivity {
  private ActivitiesModule_ContributesBindAccountInputPswActivity() {}

  /**
   * The key is AccountInputPswActivity.class, so only that exact activity class resolves to this
   * factory.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountInputPswActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountInputPswActivitySubcomponent.Factory builder);

  /**
   * Bindings in InputPswModule are visible only inside this subcomponent, not to the parent or to
   * other activities' subcomponents.
   */
  @Subcomponent(modules = InputPswModule.class)
  public interface AccountInputPswActivitySubcomponent extends AndroidInjector<AccountInputPswActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountInputPswActivity> {}
  }
}
