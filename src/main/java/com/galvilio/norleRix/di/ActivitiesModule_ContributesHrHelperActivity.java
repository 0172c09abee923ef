/*
 * Makes HrHelperActivity injectable by dagger.android, mapping its class to a subcomponent factory
 * whose graph uses AppModule plus the parent component's bindings.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.HrHelperActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesHrHelperActivity.HrHelperActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesHrHelperActivity {
  private ActivitiesModule_ContributesHrHelperActivity() {}

  /**
   * The map value is a wildcard factory that the dispatching injector casts back for the looked-up
   * class, so the key and the factory type must name the same activity.
   */
  @Binds
  @IntoMap
  @ClassKey(HrHelperActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HrHelperActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface HrHelperActivitySubcomponent extends AndroidInjector<HrHelperActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HrHelperActivity> {}
  }
}
