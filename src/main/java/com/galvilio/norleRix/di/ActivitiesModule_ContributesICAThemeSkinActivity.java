/*
 * Registers ICAThemeSkinActivity with the injector map. The activity class is the key, a
 * subcomponent factory is the value, and that subcomponent installs AppModule to supply the
 * activity's dependencies.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.theme_skin.ICAThemeSkinActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAThemeSkinActivity.ICAThemeSkinActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAThemeSkinActivity {
  /**
   * The constructor is private because the class only carries Dagger annotations and is never
   * constructed.
   */
  private ActivitiesModule_ContributesICAThemeSkinActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ICAThemeSkinActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAThemeSkinActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ICAThemeSkinActivitySubcomponent extends AndroidInjector<ICAThemeSkinActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAThemeSkinActivity> {}
  }
}
