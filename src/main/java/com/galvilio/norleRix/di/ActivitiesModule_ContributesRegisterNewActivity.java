/*
 * Lets RegisterNewActivity be injected through dagger.android: its class key maps to a
 * subcomponent factory whose subcomponent installs RepositoryFactory, and each injection call
 * creates a fresh subcomponent for that activity instance.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.bindaccount.RegisterNewActivity;

import app.di2.RepositoryFactory;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesRegisterNewActivity.RegisterNewActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesRegisterNewActivity {
    private ActivitiesModule_ContributesRegisterNewActivity() {
    }

    /**
     * A second binding for the same class key in this map would be rejected at build time as a
     * duplicate key.
     */
    @Binds
    @IntoMap
    @ClassKey(RegisterNewActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegisterNewActivitySubcomponent.Factory builder);

    @Subcomponent(modules = RepositoryFactory.class)
    public interface RegisterNewActivitySubcomponent extends AndroidInjector<RegisterNewActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RegisterNewActivity> {
        }
    }
}
