/*
 * Wires InsideActiveSendCodeActivity into per-class injection. A subcomponent factory keyed by the
 * activity class goes into the injector map, and the subcomponent it creates, built on AppModule,
 * injects the activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.inside.InsideActiveSendCodeActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesInsideActiveSendCodeActivity.InsideActiveSendCodeActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesInsideActiveSendCodeActivity {
  private ActivitiesModule_ContributesInsideActiveSendCodeActivity() {}

  @Binds
  @IntoMap
  @ClassKey(InsideActiveSendCodeActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(InsideActiveSendCodeActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface InsideActiveSendCodeActivitySubcomponent extends AndroidInjector<InsideActiveSendCodeActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<InsideActiveSendCodeActivity> {}
  }
}
