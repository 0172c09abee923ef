/*
 * Registers CourseListActivity with class-keyed activity injection, backed by a subcomponent that
 * installs CourseListModule.
 */
package com.galvilio.norleRix.di;

import app.di.skip.CourseListModule;
import com.galvilio.norleRix.ui.tab.course.CourseListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesCourseListActivity.CourseListActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesCourseListActivity {
  private ActivitiesModule_ContributesCourseListActivity() {}

  /**
   * Duplicate keys are not merged; a second entry for CourseListActivity.class would fail the
   * graph build.
   */
  @Binds
  @IntoMap
  @ClassKey(CourseListActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CourseListActivitySubcomponent.Factory builder);

  /**
   * CourseListModule's bindings stay inside this subcomponent, which can also use its parent's
   * bindings.
   */
  @Subcomponent(modules = CourseListModule.class)
  public interface CourseListActivitySubcomponent extends AndroidInjector<CourseListActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CourseListActivity> {}
  }
}
