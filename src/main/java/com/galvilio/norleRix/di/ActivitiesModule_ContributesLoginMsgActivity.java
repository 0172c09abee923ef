/*
 * Makes LoginMsgActivity injectable. The bound subcomponent factory is keyed by the activity
 * class, and the subcomponent installs LoginModule3 rather than AppModule, so login-specific
 * bindings supply the activity.
 */
package com.galvilio.norleRix.di;

import app.login.LoginModule3;
import com.galvilio.norleRix.ui.login.LoginMsgActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesLoginMsgActivity.LoginMsgActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesLoginMsgActivity {
  private ActivitiesModule_ContributesLoginMsgActivity() {}

  @Binds
  @IntoMap
  @ClassKey(LoginMsgActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginMsgActivitySubcomponent.Factory builder);

  /**
   * Only LoginModule3 is listed here, so the activity's other dependencies must come from the
   * parent graph.
   */
  @Subcomponent(modules = LoginModule3.class)
  public interface LoginMsgActivitySubcomponent extends AndroidInjector<LoginMsgActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginMsgActivity> {}
  }
}
