/*
 * Registers SkipBCTrainingSkipActivity with dagger.android: its class keys a map entry whose value
 * is the factory of a subcomponent built on SkipTrainingModule, which supplies that activity's
 * injected members together with the parent component's bindings.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCTrainingSkipActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import app.skipmode.di.SkipTrainingModule;

@Module(subcomponents = {
        ActivitiesModule_ContributesSkipBCTrainingSkipActivity.SkipBCTrainingSkipActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipBCTrainingSkipActivity {

    // Not meant to be called; this abstract module holds only binding declarations, so Dagger
    // never creates an instance.
    private ActivitiesModule_ContributesSkipBCTrainingSkipActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SkipBCTrainingSkipActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipBCTrainingSkipActivitySubcomponent.Factory builder);

    @Subcomponent(modules = {
            SkipTrainingModule.class
    })
    public interface SkipBCTrainingSkipActivitySubcomponent extends AndroidInjector<SkipBCTrainingSkipActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipBCTrainingSkipActivity> {
        }
    }
}
