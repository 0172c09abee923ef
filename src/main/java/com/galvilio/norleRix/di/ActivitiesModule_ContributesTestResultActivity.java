/*
 * Lets TestResultActivity receive dependencies through dagger.android. A subcomponent configured
 * by TestResultModule is attached to any component including this module. Its Factory is placed in
 * the class-keyed injector map, which is looked up when the activity asks to be injected.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.group.test.TestResultActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import app.di.factories.TestResultModule;

/**
 * Expose a sub-component to the activity level.
 */
@dagger.Module(subcomponents = ActivitiesModule_ContributesTestResultActivity.TestResultActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesTestResultActivity {
  private ActivitiesModule_ContributesTestResultActivity() {}

  /**
   * The key is the activity class, not the Factory type, because the dispatching injector matches
   * on the runtime class of the object being injected.
   */
  @Binds
  @IntoMap
  @ClassKey(TestResultActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TestResultActivitySubcomponent.Factory builder);

  @Subcomponent(modules = TestResultModule.class )
  public interface TestResultActivitySubcomponent extends AndroidInjector<TestResultActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TestResultActivity> {}
  }
}
