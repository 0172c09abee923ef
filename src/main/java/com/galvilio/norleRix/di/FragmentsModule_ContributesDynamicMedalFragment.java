/*
 * Adds DynamicMedalFragment's injector factory to the class-keyed AndroidInjector factory map. The
 * subcomponent has no modules, so the fragment can only receive bindings the parent graph already
 * offers.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesDynamicMedalFragment.DynamicMedalFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesDynamicMedalFragment {


    @Subcomponent
    public interface DynamicMedalFragmentSubcomponent extends AndroidInjector<DynamicMedalFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<DynamicMedalFragment> {
        }
    }

    /**
     * Blocks instantiation; the module is used only through its abstract binding method.
     */
    private FragmentsModule_ContributesDynamicMedalFragment() {
    }

    @ClassKey(DynamicMedalFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DynamicMedalFragmentSubcomponent.Factory factory);
}
