package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAReportDateShareFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentsModule_ContributesICAReportDateShareFragment.ICAReportDateShareFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesICAReportDateShareFragment {


    @Subcomponent(modules = {BaseFragmentModule.class})
    public interface ICAReportDateShareFragmentSubcomponent extends AndroidInjector<ICAReportDateShareFragment> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ICAReportDateShareFragment> {
        }
    }

    private FragmentsModule_ContributesICAReportDateShareFragment() {
    }

    @ClassKey(ICAReportDateShareFragment.class)
    @IntoMap
    @Binds
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ICAReportDateShareFragmentSubcomponent.Factory factory);
}
