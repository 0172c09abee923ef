/*
 * Registers injection for AchievementShareDetailActivity by mapping its class to the factory of a
 * subcomponent built from AppModule. The lookup happens when the activity asks to be injected.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementShareDetailActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesAchievementShareDetailActivity.AchievementShareDetailActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesAchievementShareDetailActivity {
  private ActivitiesModule_ContributesAchievementShareDetailActivity() {}

  /**
   * Duplicate keys are not merged: a second binding for AchievementShareDetailActivity.class would
   * stop the graph from building.
   */
  @Binds
  @IntoMap
  @ClassKey(AchievementShareDetailActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AchievementShareDetailActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface AchievementShareDetailActivitySubcomponent extends AndroidInjector<AchievementShareDetailActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AchievementShareDetailActivity> {}
  }
}
