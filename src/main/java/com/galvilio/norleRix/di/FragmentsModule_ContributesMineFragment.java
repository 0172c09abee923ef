package com.galvilio.norleRix.di;

import app.mine.inject.MineFragmentModule;

import com.galvilio.norleRix.ui.tab.mine.MineFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesMineFragment.MineFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesMineFragment {


    @Subcomponent(modules = {MineFragmentModule.class})
    public interface MineFragmentSubcomponent extends AndroidInjector<MineFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<MineFragment> {
        }
    }

    private FragmentsModule_ContributesMineFragment() {
    }

    @ClassKey(MineFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MineFragmentSubcomponent.Factory factory);
}
