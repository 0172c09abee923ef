/*
 * Makes SplashTwoActivity injectable through dagger.android. A subcomponent configured by
 * LoginModule2 is attached as a child of the including component. Its Factory is published under
 * the activity's class key for the dispatching injector.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.SplashTwoActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import app.login.LoginModule2;

/**
 * Expose a sub-component to the activity level.
 */
@dagger.Module(subcomponents = ActivitiesModule_ContributesSplashTwoActivity.SplashTwoActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesSplashTwoActivity {
  private ActivitiesModule_ContributesSplashTwoActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SplashTwoActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashTwoActivitySubcomponent.Factory builder);

  /**
   * LoginModule2 is installed only in this subcomponent, so its bindings reach SplashTwoActivity
   * but not the sibling activity subcomponents.
   */
  @Subcomponent(modules = LoginModule2.class )
  public interface SplashTwoActivitySubcomponent extends AndroidInjector<SplashTwoActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashTwoActivity> {}
  }
}
