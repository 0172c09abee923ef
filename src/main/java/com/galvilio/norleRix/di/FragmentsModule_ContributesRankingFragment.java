package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.madal.rank.RankingModule;

import com.galvilio.norleRix.ui.tab.madal.rank.RankingFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesRankingFragment.RankingFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesRankingFragment {


    @Subcomponent(modules = {RankingModule.class})
    public interface RankingFragmentSubcomponent extends AndroidInjector<RankingFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<RankingFragment> {
        }
    }

    private FragmentsModule_ContributesRankingFragment() {
    }

    @ClassKey(RankingFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RankingFragmentSubcomponent.Factory factory);
}
