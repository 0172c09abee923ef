package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAStatisticTotalShareFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesICAStatisticTotalShareFragment.ICAStatisticTotalShareFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesICAStatisticTotalShareFragment {


    @Subcomponent(modules = {BaseFragmentModule.class})
    public interface ICAStatisticTotalShareFragmentSubcomponent extends AndroidInjector<ICAStatisticTotalShareFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ICAStatisticTotalShareFragment> {
        }
    }

    private FragmentsModule_ContributesICAStatisticTotalShareFragment() {
    }

    @ClassKey(ICAStatisticTotalShareFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAStatisticTotalShareFragmentSubcomponent.Factory factory);
}
