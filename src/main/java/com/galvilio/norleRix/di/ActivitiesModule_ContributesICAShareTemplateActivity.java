/*
 * Connects ICAShareTemplateActivity to the dispatching injector. A subcomponent factory is bound
 * into the class-keyed map, and the subcomponent it creates, based on AppModule, injects the
 * activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAShareTemplateActivity.ICAShareTemplateActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAShareTemplateActivity {
  private ActivitiesModule_ContributesICAShareTemplateActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ICAShareTemplateActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAShareTemplateActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ICAShareTemplateActivitySubcomponent extends AndroidInjector<ICAShareTemplateActivity> {
    /**
     * The dispatching injector receives this factory from the map and calls create with the
     * activity, then inject on the result.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAShareTemplateActivity> {}
  }
}
