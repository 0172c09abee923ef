package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalDetailShareFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesICAMedalDetailShareFragment.ICAMedalDetailShareFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesICAMedalDetailShareFragment {


    @Subcomponent(modules = {BaseFragmentModule.class})
    public interface ICAMedalDetailShareFragmentSubcomponent extends AndroidInjector<ICAMedalDetailShareFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ICAMedalDetailShareFragment> {
        }
    }

    private FragmentsModule_ContributesICAMedalDetailShareFragment() {
    }

    @ClassKey(ICAMedalDetailShareFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAMedalDetailShareFragmentSubcomponent.Factory factory);
}
