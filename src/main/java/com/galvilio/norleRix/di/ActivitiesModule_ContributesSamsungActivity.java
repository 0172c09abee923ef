/*
 * Makes SamsungActivity injectable via dagger.android by binding its class key to the factory of a
 * subcomponent that installs RepositoryFactory.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.samsung.SamsungActivity;

import app.di2.RepositoryFactory;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesSamsungActivity.SamsungActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesSamsungActivity {
    private ActivitiesModule_ContributesSamsungActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SamsungActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SamsungActivitySubcomponent.Factory builder);

    @Subcomponent(modules = RepositoryFactory.class)
    public interface SamsungActivitySubcomponent extends AndroidInjector<SamsungActivity> {
        /**
         * Calling create with an activity returns the injector for it; that activity becomes a
         * binding inside the subcomponent, available to the providers in RepositoryFactory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SamsungActivity> {
        }
    }
}
