/*
 * Contributes injection for CourseActionDetailActivity through a subcomponent configured by
 * CourseActionDetailModule from the skip module package.
 */
package com.galvilio.norleRix.di;

import app.di.skip.CourseActionDetailModule;
import com.galvilio.norleRix.ui.tab.course.CourseActionDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesCourseActionDetailActivity.CourseActionDetailActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesCourseActionDetailActivity {
  private ActivitiesModule_ContributesCourseActionDetailActivity() {}

  @Binds
  @IntoMap
  @ClassKey(CourseActionDetailActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CourseActionDetailActivitySubcomponent.Factory builder);

  /**
   * A new subcomponent is built for every CourseActionDetailActivity instance injected.
   */
  @Subcomponent(modules = CourseActionDetailModule.class)
  public interface CourseActionDetailActivitySubcomponent extends AndroidInjector<CourseActionDetailActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CourseActionDetailActivity> {}
  }
}
