package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.customize.ICAShareCustomizeFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesICAShareCustomizeFragment.ICAShareCustomizeFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesICAShareCustomizeFragment {


    @Subcomponent(modules = {BaseFragmentModule.class})
    public interface ICAShareCustomizeFragmentSubcomponent extends AndroidInjector<ICAShareCustomizeFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ICAShareCustomizeFragment> {
        }
    }

    private FragmentsModule_ContributesICAShareCustomizeFragment() {
    }

    @ClassKey(ICAShareCustomizeFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAShareCustomizeFragmentSubcomponent.Factory factory);
}
