/*
 * Binds SkipBCGuideActivity's class to the factory of a subcomponent that installs
 * RepositoryFactory, so the dispatching injector can build members for that activity on request.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity;

import app.di2.RepositoryFactory;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {
        ActivitiesModule_ContributesSkipBCGuideActivity.SkipBCGuideActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipBCGuideActivity {

    private ActivitiesModule_ContributesSkipBCGuideActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SkipBCGuideActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipBCGuideActivitySubcomponent.Factory builder);

    @Subcomponent(modules = {
            RepositoryFactory.class
    })
    public interface SkipBCGuideActivitySubcomponent extends AndroidInjector<SkipBCGuideActivity> {

        // Each injection request calls create with the activity being injected, giving a new
        // subcomponent and injector for that one instance rather than reusing one across
        // activities.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipBCGuideActivity> {
        }
    }
}
