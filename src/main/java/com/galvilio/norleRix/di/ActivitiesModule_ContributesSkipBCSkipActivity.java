/*
 * Registers SkipBCSkipActivity for dagger.android injection, mapping its class key to the factory
 * of a subcomponent built on SkipModule, so the activity receives its members when it asks the
 * dispatching injector.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCSkipActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import app.skipmode.di.SkipModule;

@Module(subcomponents = {
        ActivitiesModule_ContributesSkipBCSkipActivity.SkipBCSkipActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipBCSkipActivity {

    private ActivitiesModule_ContributesSkipBCSkipActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SkipBCSkipActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipBCSkipActivitySubcomponent.Factory builder);

    // Bindings from SkipModule installed here are visible inside this subcomponent and its
    // children, not to the parent component.
    @Subcomponent(modules = {
            SkipModule.class
    })
    public interface SkipBCSkipActivitySubcomponent extends AndroidInjector<SkipBCSkipActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipBCSkipActivity> {
        }
    }
}
