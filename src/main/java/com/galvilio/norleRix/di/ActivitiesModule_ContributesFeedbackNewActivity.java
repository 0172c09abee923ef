/*
 * Maps FeedbackNewActivity to the factory of a subcomponent built from FeedbackModule, so a
 * dispatching injector can create that graph for the activity and inject its fields.
 */
package com.galvilio.norleRix.di;

import app.feedback2.FeedbackModule;
import com.galvilio.norleRix.ui.feedback.FeedbackNewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesFeedbackNewActivity.FeedbackNewActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesFeedbackNewActivity {
  private ActivitiesModule_ContributesFeedbackNewActivity() {}

  @Binds
  @IntoMap
  @ClassKey(FeedbackNewActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FeedbackNewActivitySubcomponent.Factory builder);

  /**
   * The activity instance passed to the factory is bound in this graph, letting FeedbackModule
   * bindings take it as a dependency.
   */
  @Subcomponent(modules = FeedbackModule.class)
  public interface FeedbackNewActivitySubcomponent extends AndroidInjector<FeedbackNewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FeedbackNewActivity> {}
  }
}
