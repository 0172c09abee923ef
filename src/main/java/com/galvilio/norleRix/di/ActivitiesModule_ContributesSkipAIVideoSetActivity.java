/*
 * Registers SkipAIVideoSetActivity with dagger.android, binding its class key to the factory of a
 * subcomponent that installs RepositoryFactory for the activity's injected members.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.skip_ai.SkipAIVideoSetActivity;

import app.di2.RepositoryFactory;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesSkipAIVideoSetActivity.SkipAIVideoSetActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesSkipAIVideoSetActivity {
    private ActivitiesModule_ContributesSkipAIVideoSetActivity() {
    }

    /**
     * This abstract binding has no body; Dagger uses the subcomponent factory passed in as the map
     * value, so no provider method is needed.
     */
    @Binds
    @IntoMap
    @ClassKey(SkipAIVideoSetActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipAIVideoSetActivitySubcomponent.Factory builder);

    @Subcomponent(modules = RepositoryFactory.class)
    public interface SkipAIVideoSetActivitySubcomponent extends AndroidInjector<SkipAIVideoSetActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipAIVideoSetActivity> {
        }
    }
}
