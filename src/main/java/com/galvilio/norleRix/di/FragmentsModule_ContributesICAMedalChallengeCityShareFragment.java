/*
 * Adds ICAMedalChallengeCityShareFragment's injector factory to the class-keyed AndroidInjector
 * factory map. Its subcomponent installs BaseFragmentModule on top of the parent graph, for that
 * fragment's injection only.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeCityShareFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesICAMedalChallengeCityShareFragment.ICAMedalChallengeCityShareFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesICAMedalChallengeCityShareFragment {


    @Subcomponent(modules = {BaseFragmentModule.class})
    public interface ICAMedalChallengeCityShareFragmentSubcomponent extends AndroidInjector<ICAMedalChallengeCityShareFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ICAMedalChallengeCityShareFragment> {
        }
    }

    private FragmentsModule_ContributesICAMedalChallengeCityShareFragment() {
    }

    /**
     * Binds the nested Factory into the map under the fragment class; binding the same class key a
     * second time in the graph makes the graph fail to build.
     */
    @ClassKey(ICAMedalChallengeCityShareFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAMedalChallengeCityShareFragmentSubcomponent.Factory factory);
}
