/*
 * Lets a parent component inject CourseDetailActivity: its class keys a map entry whose factory
 * creates a subcomponent using CourseDetailModule.
 */
package com.galvilio.norleRix.di;

import app.di.skip.CourseDetailModule;
import com.galvilio.norleRix.ui.tab.course.CourseDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesCourseDetailActivity.CourseDetailActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesCourseDetailActivity {
  /**
   * Private because this class only declares bindings and is never instantiated.
   */
  private ActivitiesModule_ContributesCourseDetailActivity() {}

  @Binds
  @IntoMap
  @ClassKey(CourseDetailActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CourseDetailActivitySubcomponent.Factory builder);

  @Subcomponent(modules = CourseDetailModule.class)
  public interface CourseDetailActivitySubcomponent extends AndroidInjector<CourseDetailActivity> {
    /**
     * create binds the activity instance into the new subcomponent before injection.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CourseDetailActivity> {}
  }
}
