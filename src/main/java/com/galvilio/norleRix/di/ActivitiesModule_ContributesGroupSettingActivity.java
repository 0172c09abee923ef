/*
 * Ties GroupSettingActivity to an injection subcomponent that uses GroupSettingModule. The
 * abstract binding publishes the subcomponent's factory in the activity-class map read by the
 * dispatching injector.
 */
package com.galvilio.norleRix.di;

import app.groupsetting.GroupSettingModule;
import com.galvilio.norleRix.ui.group.setting.GroupSettingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesGroupSettingActivity.GroupSettingActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesGroupSettingActivity {
  private ActivitiesModule_ContributesGroupSettingActivity() {}

  /**
   * The ClassKey must be the exact runtime class, so a subclass of GroupSettingActivity would not
   * match this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(GroupSettingActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupSettingActivitySubcomponent.Factory builder);

  @Subcomponent(modules = GroupSettingModule.class)
  public interface GroupSettingActivitySubcomponent extends AndroidInjector<GroupSettingActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GroupSettingActivity> {}
  }
}
