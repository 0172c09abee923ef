/*
 * Provides injection for AchievementDetailActivity: once this module is included in a parent
 * component, it adds a map entry from the activity class to a factory for an AppModule-backed
 * subcomponent.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementDetailActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesAchievementDetailActivity.AchievementDetailActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesAchievementDetailActivity {
  private ActivitiesModule_ContributesAchievementDetailActivity() {}

  /**
   * If the parent component does not include this module, the map has no entry for the activity
   * and its injection fails.
   */
  @Binds
  @IntoMap
  @ClassKey(AchievementDetailActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AchievementDetailActivitySubcomponent.Factory builder);

  /**
   * A new instance of this subcomponent is built for each activity injected.
   */
  @Subcomponent(modules = AppModule.class)
  public interface AchievementDetailActivitySubcomponent extends AndroidInjector<AchievementDetailActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AchievementDetailActivity> {}
  }
}
