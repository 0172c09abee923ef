/*
 * Registers TestNewActivity for dagger.android injection. A child subcomponent built from
 * RepositoryFactory is declared on the including component. Its Factory is entered into the
 * injector map keyed by the activity class.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.TestNewActivity;

import app.di2.RepositoryFactory;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Expose a sub-component to the activity level.
 */
@dagger.Module(subcomponents = ActivitiesModule_ContributesTestNewActivity.TestNewActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesTestNewActivity {
  private ActivitiesModule_ContributesTestNewActivity() {}

  @Binds
  @IntoMap
  @ClassKey(TestNewActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TestNewActivitySubcomponent.Factory builder);

  /**
   * The same RepositoryFactory module also backs the TestVoiceActivity subcomponent, so both
   * activities resolve their dependencies from the same set of bindings.
   */
  @Subcomponent(modules = RepositoryFactory.class )
  public interface TestNewActivitySubcomponent extends AndroidInjector<TestNewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TestNewActivity> {}
  }
}
