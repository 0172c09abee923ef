/*
 * Lets SkipS2TrainingRestActivity receive dependencies through dagger.android. A subcomponent
 * using SkipS2RestModule is declared as a child of the including component. Its Factory is mapped
 * under the activity's class so the dispatching injector can build it on demand.
 */
package com.galvilio.norleRix.di;

import app.skip.di.SkipS2RestModule;

import com.galvilio.norleRix.ui.s2.SkipS2TrainingRestActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Expose a sub-component to the activity level.
 */
@dagger.Module(subcomponents = ActivitiesModule_ContributesSkipS2TrainingRestActivity.SkipS2TrainingRestActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesSkipS2TrainingRestActivity {
  private ActivitiesModule_ContributesSkipS2TrainingRestActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SkipS2TrainingRestActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipS2TrainingRestActivitySubcomponent.Factory builder);

  @Subcomponent(modules = SkipS2RestModule.class )
  public interface SkipS2TrainingRestActivitySubcomponent extends AndroidInjector<SkipS2TrainingRestActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SkipS2TrainingRestActivity> {}
  }
}
