/*
 * Connects LoginWatchConfirmActivity to per-activity injection. A subcomponent factory, keyed by
 * the activity class, is bound into the injector map, and the subcomponent it creates uses
 * AppModule.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.login.watch_login.LoginWatchConfirmActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesLoginWatchConfirmActivity.LoginWatchConfirmActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesLoginWatchConfirmActivity {
  private ActivitiesModule_ContributesLoginWatchConfirmActivity() {}

  /**
   * This method is never called directly; Dagger only reads its annotations to add the map entry,
   * and a clashing ClassKey elsewhere fails the build.
   */
  @Binds
  @IntoMap
  @ClassKey(LoginWatchConfirmActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginWatchConfirmActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface LoginWatchConfirmActivitySubcomponent extends AndroidInjector<LoginWatchConfirmActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginWatchConfirmActivity> {}
  }
}
