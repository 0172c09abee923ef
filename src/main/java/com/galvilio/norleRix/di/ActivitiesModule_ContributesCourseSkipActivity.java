/*
 * Maps CourseSkipActivity to an injector factory, so each time the activity is injected, a
 * subcomponent configured by CourseSkipModule is created and fills its injected members.
 */
package com.galvilio.norleRix.di;

import app.di.skip.CourseSkipModule;
import com.galvilio.norleRix.ui.tab.course.CourseSkipActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesCourseSkipActivity.CourseSkipActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesCourseSkipActivity {
  private ActivitiesModule_ContributesCourseSkipActivity() {}

  /**
   * Keyed by the activity class, which is what the lookup matches at injection time.
   */
  @Binds
  @IntoMap
  @ClassKey(CourseSkipActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CourseSkipActivitySubcomponent.Factory builder);

  @Subcomponent(modules = CourseSkipModule.class)
  public interface CourseSkipActivitySubcomponent extends AndroidInjector<CourseSkipActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CourseSkipActivity> {}
  }
}
