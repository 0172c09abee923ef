package com.galvilio.norleRix.di;

import app.setting.SettingModule;

import com.galvilio.norleRix.ui.tab.mine.setting.SettingFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesSettingFragment.SettingFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesSettingFragment {


    @Subcomponent(modules = {SettingModule.class})
    public interface SettingFragmentSubcomponent extends AndroidInjector<SettingFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<SettingFragment> {
        }
    }

    private FragmentsModule_ContributesSettingFragment() {
    }

    @ClassKey(SettingFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingFragmentSubcomponent.Factory factory);
}
