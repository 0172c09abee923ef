/*
 * Maps BindTogetherDeviceActivity to a subcomponent factory; when the activity is injected, a new
 * subcomponent is built with BindTogetherDeviceModule and fills the activity's injected members.
 */
package com.galvilio.norleRix.di;

import app.di.device.BindTogetherDeviceModule;
import com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherDeviceActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesBindTogetherDeviceActivity.BindTogetherDeviceActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesBindTogetherDeviceActivity {
  private ActivitiesModule_ContributesBindTogetherDeviceActivity() {}

  @Binds
  @IntoMap
  @ClassKey(BindTogetherDeviceActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindTogetherDeviceActivitySubcomponent.Factory builder);

  @Subcomponent(modules = BindTogetherDeviceModule.class)
  public interface BindTogetherDeviceActivitySubcomponent extends AndroidInjector<BindTogetherDeviceActivity> {
    /**
     * create receives the BindTogetherDeviceActivity instance and binds it into the graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BindTogetherDeviceActivity> {}
  }
}
