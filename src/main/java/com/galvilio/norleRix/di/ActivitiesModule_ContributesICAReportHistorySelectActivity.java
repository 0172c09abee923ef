/*
 * Lets ICAReportHistorySelectActivity be injected on demand. A factory for its subcomponent is
 * stored in the injector map under the activity class, and the subcomponent it builds, which
 * installs AppModule, injects the activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.report.ICAReportHistorySelectActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAReportHistorySelectActivity.ICAReportHistorySelectActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAReportHistorySelectActivity {
  private ActivitiesModule_ContributesICAReportHistorySelectActivity() {}

  /**
   * The entry type is AndroidInjector.Factory<?> so that factories for every contributed class fit
   * one map, and duplicate class keys are rejected when the graph is built.
   */
  @Binds
  @IntoMap
  @ClassKey(ICAReportHistorySelectActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAReportHistorySelectActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ICAReportHistorySelectActivitySubcomponent extends AndroidInjector<ICAReportHistorySelectActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAReportHistorySelectActivity> {}
  }
}
