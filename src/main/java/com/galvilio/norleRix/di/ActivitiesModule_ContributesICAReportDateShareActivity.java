/*
 * Wires ICAReportDateShareActivity into per-activity injection. The @Binds method puts its
 * subcomponent factory into the class-keyed map, and that subcomponent, resolved against
 * AppModule, performs the member injection.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.report.ICAReportDateShareActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesICAReportDateShareActivity.ICAReportDateShareActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesICAReportDateShareActivity {
  private ActivitiesModule_ContributesICAReportDateShareActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ICAReportDateShareActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAReportDateShareActivitySubcomponent.Factory builder);

  /**
   * Each create call on the factory yields one of these subcomponents, and its single inject
   * method fills an ICAReportDateShareActivity from AppModule bindings and the parent graph.
   */
  @Subcomponent(modules = AppModule.class)
  public interface ICAReportDateShareActivitySubcomponent extends AndroidInjector<ICAReportDateShareActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ICAReportDateShareActivity> {}
  }
}
