/*
 * Registers ICAMedalChallengeMasterShareFragment's injector factory under that fragment's class in
 * the AndroidInjector factory map. Its subcomponent adds BaseFragmentModule to the parent bindings
 * for that fragment alone.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeMasterShareFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponents attribute makes the nested subcomponent a child of whichever component
 * installs this module, so its Factory can be bound below.
 */
@Module(subcomponents = FragmentsModule_ContributesICAMedalChallengeMasterShareFragment.ICAMedalChallengeMasterShareFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesICAMedalChallengeMasterShareFragment {


    @Subcomponent(modules = {BaseFragmentModule.class})
    public interface ICAMedalChallengeMasterShareFragmentSubcomponent extends AndroidInjector<ICAMedalChallengeMasterShareFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ICAMedalChallengeMasterShareFragment> {
        }
    }

    private FragmentsModule_ContributesICAMedalChallengeMasterShareFragment() {
    }

    @ClassKey(ICAMedalChallengeMasterShareFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAMedalChallengeMasterShareFragmentSubcomponent.Factory factory);
}
