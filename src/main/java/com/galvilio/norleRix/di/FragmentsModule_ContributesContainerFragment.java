/*
 * Adds ContainerFragment's injector factory to the class-keyed map of AndroidInjector factories. A
 * dispatching injector that looks up that fragment's class reaches the subcomponent declared here,
 * which adds ContainerModule to the parent bindings.
 */
package com.galvilio.norleRix.di;

import app.repository.ContainerModule;

import com.galvilio.norleRix.ui.tab.ContainerFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesContainerFragment.ContainerFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesContainerFragment {


    @Subcomponent(modules = {ContainerModule.class})
    public interface ContainerFragmentSubcomponent extends AndroidInjector<ContainerFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ContainerFragment> {
        }
    }

    private FragmentsModule_ContributesContainerFragment() {
    }

    /**
     * Keyed by the exact fragment class; binding the same key twice in one map makes the graph
     * fail to build.
     */
    @ClassKey(ContainerFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ContainerFragmentSubcomponent.Factory factory);
}
