/*
 * Contributes the injector for BindTogetherClassActivity, whose subcomponent is configured by
 * BindTogetherClassModule from the device module package.
 */
package com.galvilio.norleRix.di;

import app.di.device.BindTogetherClassModule;
import com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherClassActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesBindTogetherClassActivity.BindTogetherClassActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesBindTogetherClassActivity {
  private ActivitiesModule_ContributesBindTogetherClassActivity() {}

  /**
   * The map key is the activity class; injecting a subclass would not match this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(BindTogetherClassActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindTogetherClassActivitySubcomponent.Factory builder);

  /**
   * BindTogetherClassModule bindings stay local to this subcomponent, while parent bindings remain
   * reachable.
   */
  @Subcomponent(modules = BindTogetherClassModule.class)
  public interface BindTogetherClassActivitySubcomponent extends AndroidInjector<BindTogetherClassActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BindTogetherClassActivity> {}
  }
}
