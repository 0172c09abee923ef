/*
 * Adds ICAMedalChallengeDuanShareFragment's injector factory to the class-keyed AndroidInjector
 * factory map. Its subcomponent installs BaseFragmentModule, so that module's bindings join the
 * parent graph while this fragment is injected.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeDuanShareFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesICAMedalChallengeDuanShareFragment.ICAMedalChallengeDuanShareFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesICAMedalChallengeDuanShareFragment {


    @Subcomponent(modules = {BaseFragmentModule.class})
    public interface ICAMedalChallengeDuanShareFragmentSubcomponent extends AndroidInjector<ICAMedalChallengeDuanShareFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ICAMedalChallengeDuanShareFragment> {
        }
    }

    private FragmentsModule_ContributesICAMedalChallengeDuanShareFragment() {
    }

    /**
     * Keyed by the fragment's class, which is the value the dispatching injector uses to find this
     * factory when the fragment is injected.
     */
    @ClassKey(ICAMedalChallengeDuanShareFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAMedalChallengeDuanShareFragmentSubcomponent.Factory factory);
}
