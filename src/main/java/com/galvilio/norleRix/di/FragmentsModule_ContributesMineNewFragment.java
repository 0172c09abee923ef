package com.galvilio.norleRix.di;

import app.devicemgr.di.DeviceMgrModule;

import com.galvilio.norleRix.ui.tab.mine.mine.MineNewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesMineNewFragment.MineNewFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesMineNewFragment {


    @Subcomponent(modules = {DeviceMgrModule.class})
    public interface MineNewFragmentSubcomponent extends AndroidInjector<MineNewFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<MineNewFragment> {
        }
    }

    private FragmentsModule_ContributesMineNewFragment() {
    }

    @ClassKey(MineNewFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MineNewFragmentSubcomponent.Factory factory);
}
