/*
 * Supplies ICAPromotionRankingActivity's injector-map entry. A dispatching injector looks up the
 * activity's class, gets this subcomponent's factory, and injects the activity through a
 * subcomponent built on AppModule.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.promotion.ICAPromotionRankingActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAPromotionRankingActivity.ICAPromotionRankingActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAPromotionRankingActivity {
  private ActivitiesModule_ContributesICAPromotionRankingActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ICAPromotionRankingActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAPromotionRankingActivitySubcomponent.Factory builder);

  /**
   * Unlike the ranking activity in the dynamic tab, which has its own module, this one relies only
   * on AppModule and parent bindings.
   */
  @Subcomponent(modules = AppModule.class)
  public interface ICAPromotionRankingActivitySubcomponent extends AndroidInjector<ICAPromotionRankingActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAPromotionRankingActivity> {}
  }
}
