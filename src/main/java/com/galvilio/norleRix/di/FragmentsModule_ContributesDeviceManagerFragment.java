/*
 * Registers DeviceManagerFragment's injector factory in the class-keyed AndroidInjector factory
 * map. Its subcomponent installs DeviceManagerFragmentProvider, so that module's bindings add to
 * the parent graph only while that fragment is injected.
 */
package com.galvilio.norleRix.di;

import app.actions.DeviceManagerFragmentProvider;

import com.galvilio.norleRix.ui.tab.mine.device.DeviceManagerFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesDeviceManagerFragment.DeviceManagerFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesDeviceManagerFragment {


    @Subcomponent(modules = {DeviceManagerFragmentProvider.class})
    public interface DeviceManagerFragmentSubcomponent extends AndroidInjector<DeviceManagerFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<DeviceManagerFragment> {
        }
    }

    private FragmentsModule_ContributesDeviceManagerFragment() {
    }

    /**
     * The key must be the fragment's own class, because the dispatching injector finds the factory
     * by the runtime class of the object it is asked to inject.
     */
    @ClassKey(DeviceManagerFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceManagerFragmentSubcomponent.Factory factory);
}
