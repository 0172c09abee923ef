/*
 * Gives ICAPromotionWellandActivity its dagger.android registration, pairing its class with the
 * factory of a subcomponent over AppModule. Each injection request creates such a subcomponent
 * with the activity bound in.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.promotion.ICAPromotionWellandActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAPromotionWellandActivity.ICAPromotionWellandActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAPromotionWellandActivity {
  private ActivitiesModule_ContributesICAPromotionWellandActivity() {}

  /**
   * The lookup uses the activity's exact runtime class, so a subclass of
   * ICAPromotionWellandActivity would need its own entry.
   */
  @Binds
  @IntoMap
  @ClassKey(ICAPromotionWellandActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAPromotionWellandActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ICAPromotionWellandActivitySubcomponent extends AndroidInjector<ICAPromotionWellandActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAPromotionWellandActivity> {}
  }
}
