/*
 * Gives SkipAiSkipActivity a dagger.android injector: the activity class keys a map entry whose
 * value is the factory of a subcomponent installing SkipAiSkipModule.
 */
package com.galvilio.norleRix.di;

import app.di.skipmode.SkipAiSkipModule;

import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here means any parent component that includes this module also gains it
 * as a child, without naming it elsewhere.
 */
@Module(subcomponents = {
        ActivitiesModule_ContributesSkipAiSkipActivity.SkipAiSkipActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipAiSkipActivity {

    private ActivitiesModule_ContributesSkipAiSkipActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SkipAiSkipActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipAiSkipActivitySubcomponent.Factory builder);

    @Subcomponent(modules = {
            SkipAiSkipModule.class
    })
    public interface SkipAiSkipActivitySubcomponent extends AndroidInjector<SkipAiSkipActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipAiSkipActivity> {
        }
    }
}
