/*
 * Registers SkipModeTrainingConnectRestActivity for dagger.android injection: its class keys a
 * factory map entry, and the subcomponent behind that factory installs SkipModeTrainingRestModule,
 * the same module the rest-screen subcomponent installs, so both activities draw on one set of
 * binding definitions.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingConnectRestActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingRestModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {
        ActivitiesModule_ContributesSkipModeTrainingConnectRestActivity.SkipModeTrainingConnectRestActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipModeTrainingConnectRestActivity {

    // Private and unused; the module declares only abstract bindings, so no instance is required.
    private ActivitiesModule_ContributesSkipModeTrainingConnectRestActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SkipModeTrainingConnectRestActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipModeTrainingConnectRestActivitySubcomponent.Factory builder);

    @Subcomponent(modules = {
            SkipModeTrainingRestModule.class
    })
    public interface SkipModeTrainingConnectRestActivitySubcomponent extends AndroidInjector<SkipModeTrainingConnectRestActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipModeTrainingConnectRestActivity> {
        }
    }
}
