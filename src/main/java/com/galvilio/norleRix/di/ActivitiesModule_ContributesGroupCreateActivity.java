/*
 * Maps GroupCreateActivity to its subcomponent factory so member injection can find it by class.
 * The subcomponent is built with GroupCreateModule and gets the activity instance as a binding.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.group.create.GroupCreateActivity;
import group.create.GroupCreateModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesGroupCreateActivity.GroupCreateActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesGroupCreateActivity {
  private ActivitiesModule_ContributesGroupCreateActivity() {}

  /**
   * Dagger never calls this method; from its signature it adds the factory to the map of
   * AndroidInjector.Factory values under the GroupCreateActivity key.
   */
  @Binds
  @IntoMap
  @ClassKey(GroupCreateActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupCreateActivitySubcomponent.Factory builder);

  @Subcomponent(modules = GroupCreateModule.class)
  public interface GroupCreateActivitySubcomponent extends AndroidInjector<GroupCreateActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GroupCreateActivity> {}
  }
}
