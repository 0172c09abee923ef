/*
 * Puts DynamicFragment's injector factory into the class-keyed AndroidInjector factory map. Its
 * subcomponent has no modules, so the fragment's members are resolved from the parent graph alone.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesDynamicFragment.DynamicFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesDynamicFragment {


    @Subcomponent
    public interface DynamicFragmentSubcomponent extends AndroidInjector<DynamicFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<DynamicFragment> {
        }
    }

    private FragmentsModule_ContributesDynamicFragment() {
    }

    /**
     * Exposes the nested Factory under the map's wildcard value type Factory<?>, keyed by the
     * fragment class.
     */
    @ClassKey(DynamicFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DynamicFragmentSubcomponent.Factory factory);
}
