/*
 * Contributes the injector for DetailVideoActivity by mapping its class to the factory of a
 * subcomponent that installs AppModule.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDetailVideoActivity.DetailVideoActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDetailVideoActivity {
  private ActivitiesModule_ContributesDetailVideoActivity() {}

  /**
   * If the parent component lacks this module, no entry exists for the activity and its injection
   * fails.
   */
  @Binds
  @IntoMap
  @ClassKey(DetailVideoActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DetailVideoActivitySubcomponent.Factory builder);

  /**
   * AppModule bindings here are local to this subcomponent, which is created anew for each
   * injected activity.
   */
  @Subcomponent(modules = AppModule.class)
  public interface DetailVideoActivitySubcomponent extends AndroidInjector<DetailVideoActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DetailVideoActivity> {}
  }
}
