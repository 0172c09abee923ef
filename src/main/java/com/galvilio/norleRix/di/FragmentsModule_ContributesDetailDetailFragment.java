/*
 * Adds DetailDetailFragment's injector factory to the class-keyed AndroidInjector factory map. The
 * subcomponent declares no modules of its own, so everything injected into that fragment must come
 * from the parent graph.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.detail_video.DetailDetailFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesDetailDetailFragment.DetailDetailFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesDetailDetailFragment {


    @Subcomponent
    public interface DetailDetailFragmentSubcomponent extends AndroidInjector<DetailDetailFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<DetailDetailFragment> {
        }
    }

    /**
     * Private and empty because the module only holds abstract binding declarations and is never
     * created.
     */
    private FragmentsModule_ContributesDetailDetailFragment() {
    }

    @ClassKey(DetailDetailFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DetailDetailFragmentSubcomponent.Factory factory);
}
