/*
 * Makes ICAThemeSkinPreviewActivity injectable through the class-keyed injector map. The bound
 * factory creates a subcomponent over AppModule, and that subcomponent fills the activity's
 * injected members.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.theme_skin.ICAThemeSkinPreviewActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAThemeSkinPreviewActivity.ICAThemeSkinPreviewActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAThemeSkinPreviewActivity {
  private ActivitiesModule_ContributesICAThemeSkinPreviewActivity() {}

  /**
   * The lookup uses the exact class, so a subclass of ICAThemeSkinPreviewActivity would not match
   * this entry and needs its own.
   */
  @Binds
  @IntoMap
  @ClassKey(ICAThemeSkinPreviewActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAThemeSkinPreviewActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ICAThemeSkinPreviewActivitySubcomponent extends AndroidInjector<ICAThemeSkinPreviewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAThemeSkinPreviewActivity> {}
  }
}
