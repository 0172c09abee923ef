/*
 * Registers ICACheckInDataShareFragment's injector factory under that fragment's class in the
 * AndroidInjector factory map. Its subcomponent installs BaseFragmentModule. The matching factory
 * in this package builds that module afresh on each create call and uses it to supply the
 * fragment's repository.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICACheckInDataShareFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesICACheckInDataShareFragment.ICACheckInDataShareFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesICACheckInDataShareFragment {


    @Subcomponent(modules = {BaseFragmentModule.class})
    public interface ICACheckInDataShareFragmentSubcomponent extends AndroidInjector<ICACheckInDataShareFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ICACheckInDataShareFragment> {
        }
    }

    private FragmentsModule_ContributesICACheckInDataShareFragment() {
    }

    /**
     * The dispatching injector matches on the runtime class, so this entry serves instances of
     * exactly this fragment class.
     */
    @ClassKey(ICACheckInDataShareFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICACheckInDataShareFragmentSubcomponent.Factory factory);
}
