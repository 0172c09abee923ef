/*
 * Makes SkipFixedTrainingDetailActivity injectable by dagger.android: the activity class keys the
 * injector-factory map, and the chosen subcomponent installs FreeModeModule rather than
 * FixedTrainingModule, which the list screen's subcomponent uses.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import mode.di.FreeModeModule;

@Module(subcomponents = {
        ActivitiesModule_ContributesSkipFixedTrainingDetailActivity.SkipFixedTrainingDetailActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipFixedTrainingDetailActivity {

    private ActivitiesModule_ContributesSkipFixedTrainingDetailActivity() {
    }

    // The parameter is the subcomponent's Factory, which Dagger can supply because the module
    // annotation declares that subcomponent; binding it as AndroidInjector.Factory<?> lets one map
    // hold factories for many activity types.
    @Binds
    @IntoMap
    @ClassKey(SkipFixedTrainingDetailActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipFixedTrainingDetailActivitySubcomponent.Factory builder);

    @Subcomponent(modules = {
            FreeModeModule.class
    })
    public interface SkipFixedTrainingDetailActivitySubcomponent extends AndroidInjector<SkipFixedTrainingDetailActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipFixedTrainingDetailActivity> {
        }
    }
}
