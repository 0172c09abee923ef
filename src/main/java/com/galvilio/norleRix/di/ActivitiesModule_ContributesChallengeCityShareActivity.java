/*
 * Makes ChallengeCityShareActivity injectable by adding its class to the map of injector
 * factories, pointing at a subcomponent that uses AppModule.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeCityShareActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesChallengeCityShareActivity.ChallengeCityShareActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesChallengeCityShareActivity {
  private ActivitiesModule_ContributesChallengeCityShareActivity() {}

  /**
   * Leaving this module out of the parent component means no entry for the activity and a failed
   * injection at runtime; a duplicate entry fails the graph build instead.
   */
  @Binds
  @IntoMap
  @ClassKey(ChallengeCityShareActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChallengeCityShareActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ChallengeCityShareActivitySubcomponent extends AndroidInjector<ChallengeCityShareActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChallengeCityShareActivity> {}
  }
}
