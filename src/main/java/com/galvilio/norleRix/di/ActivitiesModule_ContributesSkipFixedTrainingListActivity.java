/*
 * Hooks SkipFixedTrainingListActivity into dagger.android: the map entry keyed by its class holds
 * a subcomponent factory, and the subcomponent installs FixedTrainingModule to provide what the
 * activity injects.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import mode.di.FixedTrainingModule;

@Module(subcomponents = {
        ActivitiesModule_ContributesSkipFixedTrainingListActivity.SkipFixedTrainingListActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipFixedTrainingListActivity {

    private ActivitiesModule_ContributesSkipFixedTrainingListActivity() {
    }

    // If no entry exists for an activity's class, the dispatching injector cannot inject it, so
    // removing this binding makes injection of the list screen fail at runtime.
    @Binds
    @IntoMap
    @ClassKey(SkipFixedTrainingListActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipFixedTrainingListActivitySubcomponent.Factory builder);

    @Subcomponent(modules = {
            FixedTrainingModule.class
    })
    public interface SkipFixedTrainingListActivitySubcomponent extends AndroidInjector<SkipFixedTrainingListActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipFixedTrainingListActivity> {
        }
    }
}
