/*
 * Makes ICAPromotionWellandShareActivity injectable. A subcomponent factory is bound into the
 * class-keyed injector map. The subcomponent that factory creates is built on AppModule and
 * injects the activity's members.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.promotion.ICAPromotionWellandShareActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAPromotionWellandShareActivity.ICAPromotionWellandShareActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAPromotionWellandShareActivity {
  /**
   * The private constructor keeps this annotation-only holder from being instantiated.
   */
  private ActivitiesModule_ContributesICAPromotionWellandShareActivity() {}

  /**
   * Keying the factory by the activity class lets the dispatching injector find it from a running
   * activity's class, and a second map entry with the same key fails the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(ICAPromotionWellandShareActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAPromotionWellandShareActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ICAPromotionWellandShareActivitySubcomponent extends AndroidInjector<ICAPromotionWellandShareActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAPromotionWellandShareActivity> {}
  }
}
