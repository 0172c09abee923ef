/*
 * Plugs SkipBCGuideChallengeActivity into dagger.android: a map entry keyed by its class holds the
 * factory for a subcomponent that installs RepositoryFactory, the module also used by the guide
 * screen's subcomponent.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideChallengeActivity;

import app.di2.RepositoryFactory;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {
        ActivitiesModule_ContributesSkipBCGuideChallengeActivity.SkipBCGuideChallengeActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipBCGuideChallengeActivity {

    private ActivitiesModule_ContributesSkipBCGuideChallengeActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SkipBCGuideChallengeActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipBCGuideChallengeActivitySubcomponent.Factory builder);

    // Only RepositoryFactory is installed, so every dependency the activity injects must come from
    // that module, the activity instance, or the parent component.
    @Subcomponent(modules = {
            RepositoryFactory.class
    })
    public interface SkipBCGuideChallengeActivitySubcomponent extends AndroidInjector<SkipBCGuideChallengeActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipBCGuideChallengeActivity> {
        }
    }
}
