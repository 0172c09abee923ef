/*
 * Lets InsideBindAccountActivity receive its dependencies. The activity class keys a map entry
 * whose value is a subcomponent factory, and the subcomponent, over AppModule, performs the
 * injection.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesInsideBindAccountActivity.InsideBindAccountActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesInsideBindAccountActivity {
  private ActivitiesModule_ContributesInsideBindAccountActivity() {}

  @Binds
  @IntoMap
  @ClassKey(InsideBindAccountActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(InsideBindAccountActivitySubcomponent.Factory builder);

  /**
   * The subcomponent resolves the activity's members from AppModule and whatever the parent
   * component already provides.
   */
  @Subcomponent(modules = AppModule.class)
  public interface InsideBindAccountActivitySubcomponent extends AndroidInjector<InsideBindAccountActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<InsideBindAccountActivity> {}
  }
}
