/*
 * Makes SkipModeTrainingEMOMSelectActivity injectable by dagger.android: the activity class keys a
 * map entry to a factory, and the resulting subcomponent installs SkipModeEmomModule to supply the
 * activity's injected members.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeEmomModule;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingEMOMSelectActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {
        ActivitiesModule_ContributesSkipModeTrainingEMOMSelectActivity.SkipModeTrainingEMOMSelectActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipModeTrainingEMOMSelectActivity {

    private ActivitiesModule_ContributesSkipModeTrainingEMOMSelectActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SkipModeTrainingEMOMSelectActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipModeTrainingEMOMSelectActivitySubcomponent.Factory builder);

    // SkipModeEmomModule is installed here alone, so bindings it declares are visible inside this
    // subcomponent but not to the parent component or sibling subcomponents.
    @Subcomponent(modules = {
            SkipModeEmomModule.class
    })
    public interface SkipModeTrainingEMOMSelectActivitySubcomponent extends AndroidInjector<SkipModeTrainingEMOMSelectActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipModeTrainingEMOMSelectActivity> {
        }
    }
}
