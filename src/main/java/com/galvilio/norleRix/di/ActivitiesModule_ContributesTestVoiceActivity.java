/*
 * Wires TestVoiceActivity into dagger.android injection. A child subcomponent using
 * RepositoryFactory is declared on the including component. Its Factory is mapped under the
 * activity's class key.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.TestVoiceActivity;

import app.di2.RepositoryFactory;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Expose a sub-component to the activity level.
 */
@dagger.Module(subcomponents = ActivitiesModule_ContributesTestVoiceActivity.TestVoiceActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesTestVoiceActivity {
  private ActivitiesModule_ContributesTestVoiceActivity() {}

  @Binds
  @IntoMap
  @ClassKey(TestVoiceActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TestVoiceActivitySubcomponent.Factory builder);

  /**
   * Every injection of the activity creates a new subcomponent from this Factory, with
   * RepositoryFactory's bindings layered over the parent's.
   */
  @Subcomponent(modules = RepositoryFactory.class )
  public interface TestVoiceActivitySubcomponent extends AndroidInjector<TestVoiceActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TestVoiceActivity> {}
  }
}
