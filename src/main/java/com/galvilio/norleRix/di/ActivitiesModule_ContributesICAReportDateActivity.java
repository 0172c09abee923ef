/*
 * Registers ICAReportDateActivity for injection. Its subcomponent factory goes into the injector
 * map under the activity class, and the subcomponent it returns installs AppModule to fill the
 * activity's fields.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.report.ICAReportDateActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAReportDateActivity.ICAReportDateActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAReportDateActivity {
  private ActivitiesModule_ContributesICAReportDateActivity() {}

  /**
   * The map this entry joins is the one AndroidInjectionModule declares, and the dispatching
   * injector looks factories up in it by the injected object's exact class.
   */
  @Binds
  @IntoMap
  @ClassKey(ICAReportDateActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAReportDateActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ICAReportDateActivitySubcomponent extends AndroidInjector<ICAReportDateActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAReportDateActivity> {}
  }
}
