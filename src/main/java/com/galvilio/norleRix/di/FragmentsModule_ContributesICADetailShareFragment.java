/*
 * Registers ICADetailShareFragment's injector factory in the class-keyed AndroidInjector factory
 * map. Its subcomponent installs BaseFragmentModule, which the factory for this fragment uses to
 * build the repository it injects.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICADetailShareFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesICADetailShareFragment.ICADetailShareFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesICADetailShareFragment {


    @Subcomponent(modules = {BaseFragmentModule.class})
    public interface ICADetailShareFragmentSubcomponent extends AndroidInjector<ICADetailShareFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ICADetailShareFragment> {
        }
    }

    /**
     * Private because this module only carries abstract binding declarations and no instance of it
     * is needed.
     */
    private FragmentsModule_ContributesICADetailShareFragment() {
    }

    @ClassKey(ICADetailShareFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICADetailShareFragmentSubcomponent.Factory factory);
}
