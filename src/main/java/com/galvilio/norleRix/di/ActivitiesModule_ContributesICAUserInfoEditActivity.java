/*
 * Registers ICAUserInfoEditActivity for injection. Unlike most activities here, its subcomponent
 * installs UserInfoModule instead of AppModule, so that module's bindings serve this activity.
 */
package com.galvilio.norleRix.di;

import app.di.viewmodel.UserInfoModule;
import com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAUserInfoEditActivity.ICAUserInfoEditActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAUserInfoEditActivity {
  private ActivitiesModule_ContributesICAUserInfoEditActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ICAUserInfoEditActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAUserInfoEditActivitySubcomponent.Factory builder);

  /**
   * Bindings the activity needs must come from UserInfoModule or from the parent graph, since
   * AppModule is not listed on this subcomponent.
   */
  @Subcomponent(modules = UserInfoModule.class)
  public interface ICAUserInfoEditActivitySubcomponent extends AndroidInjector<ICAUserInfoEditActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAUserInfoEditActivity> {}
  }
}
