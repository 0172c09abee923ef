/*
 * Registers SkipModeWanActivity for dagger.android injection. The nested subcomponent, configured
 * by SkipModeWanModule, becomes a child of whichever component includes this module. Its Factory
 * is entered into the injector map keyed by the activity class.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeWanActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeWanModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Expose a sub-component to the activity level.
 */
@dagger.Module(subcomponents = ActivitiesModule_ContributesSkipModeWanActivity.SkipModeWanActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesSkipModeWanActivity {
  private ActivitiesModule_ContributesSkipModeWanActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SkipModeWanActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipModeWanActivitySubcomponent.Factory builder);

  @Subcomponent(modules = SkipModeWanModule.class )
  public interface SkipModeWanActivitySubcomponent extends AndroidInjector<SkipModeWanActivity> {
    /**
     * The create(instance) method inherited from AndroidInjector.Factory takes the activity itself
     * and returns the subcomponent that injects it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SkipModeWanActivity> {}
  }
}
