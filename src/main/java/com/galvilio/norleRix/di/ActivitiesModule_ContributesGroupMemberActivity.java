/*
 * Provides GroupMemberActivity's dagger.android registration. A class-keyed map entry leads to a
 * factory that creates a GroupMemberModule-based subcomponent, binds the activity into it, and
 * uses its injector to fill the activity's fields.
 */
package com.galvilio.norleRix.di;

import app.di.providers.GroupMemberModule;
import com.galvilio.norleRix.ui.group.member.GroupMemberActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesGroupMemberActivity.GroupMemberActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesGroupMemberActivity {
  private ActivitiesModule_ContributesGroupMemberActivity() {}

  @Binds
  @IntoMap
  @ClassKey(GroupMemberActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupMemberActivitySubcomponent.Factory builder);

  /**
   * Each subcomponent created here is a child of the component that includes this module and may
   * use that parent's bindings.
   */
  @Subcomponent(modules = GroupMemberModule.class)
  public interface GroupMemberActivitySubcomponent extends AndroidInjector<GroupMemberActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GroupMemberActivity> {}
  }
}
