package com.galvilio.norleRix.di;

import app.norlerix.sync.MeasureModule;

import com.galvilio.norleRix.ui.tab.main.MeasureNewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesMeasureNewFragment.MeasureNewFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesMeasureNewFragment {


    @Subcomponent(modules = {MeasureModule.class})
    public interface MeasureNewFragmentSubcomponent extends AndroidInjector<MeasureNewFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<MeasureNewFragment> {
        }
    }

    private FragmentsModule_ContributesMeasureNewFragment() {
    }

    @ClassKey(MeasureNewFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MeasureNewFragmentSubcomponent.Factory factory);
}
