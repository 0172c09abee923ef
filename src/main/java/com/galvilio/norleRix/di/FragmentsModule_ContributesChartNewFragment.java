/*
 * Registers a ChartNewFragment subcomponent, built with ChartNewModule, with dagger-android. The
 * nested factory is bound into the multibound injector-factory map under ChartNewFragment.class,
 * which is how the dispatching injector finds it.
 */
package com.galvilio.norleRix.di;

import app.chart.ChartNewModule;

import com.galvilio.norleRix.ui.tab.chart.ChartNewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesChartNewFragment.ChartNewFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesChartNewFragment {


    @Subcomponent(modules = {ChartNewModule.class})
    public interface ChartNewFragmentSubcomponent extends AndroidInjector<ChartNewFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ChartNewFragment> {
        }
    }

    /**
     * Private so the abstract module is never instantiated; Dagger uses only its annotations.
     */
    private FragmentsModule_ContributesChartNewFragment() {
    }

    @ClassKey(ChartNewFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChartNewFragmentSubcomponent.Factory factory);
}
