/*
 * Registers SkipModeActivity with dagger.android by keying the injector-factory map with its
 * class; the value is the factory of a subcomponent that installs SkipModeModule.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeModule;
import com.galvilio.norleRix.ui.mode.free.SkipModeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {
        ActivitiesModule_ContributesSkipModeActivity.SkipModeActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipModeActivity {

    private ActivitiesModule_ContributesSkipModeActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SkipModeActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipModeActivitySubcomponent.Factory builder);

    // The subcomponent extends AndroidInjector for SkipModeActivity, so its inject method accepts
    // that activity and fills its injected members from SkipModeModule and inherited bindings.
    @Subcomponent(modules = {
            SkipModeModule.class
    })
    public interface SkipModeActivitySubcomponent extends AndroidInjector<SkipModeActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipModeActivity> {
        }
    }
}
