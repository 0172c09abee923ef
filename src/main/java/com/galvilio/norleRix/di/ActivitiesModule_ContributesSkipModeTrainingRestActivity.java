/*
 * Registers SkipModeTrainingRestActivity with dagger.android: a map entry keyed by its class holds
 * the factory for a subcomponent built on SkipModeTrainingRestModule, which the connect-rest
 * activity's subcomponent also installs.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingRestActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingRestModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {
        ActivitiesModule_ContributesSkipModeTrainingRestActivity.SkipModeTrainingRestActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipModeTrainingRestActivity {

    private ActivitiesModule_ContributesSkipModeTrainingRestActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SkipModeTrainingRestActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipModeTrainingRestActivitySubcomponent.Factory builder);

    // Although the module is shared, this subcomponent is separate from the connect-rest one, and
    // each injected activity gets a new subcomponent instance from create.
    @Subcomponent(modules = {
            SkipModeTrainingRestModule.class
    })
    public interface SkipModeTrainingRestActivitySubcomponent extends AndroidInjector<SkipModeTrainingRestActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipModeTrainingRestActivity> {
        }
    }
}
