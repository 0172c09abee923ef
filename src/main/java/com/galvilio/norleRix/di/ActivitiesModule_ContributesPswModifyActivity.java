/*
 * Registers PswModifyActivity with the dagger.android dispatching injector: a map entry keyed by
 * the activity class points to a subcomponent factory, and that subcomponent installs
 * PswModifyModule to fill the activity's injected members.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.modify.PswModifyActivity;

import app.modify.di.PswModifyModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesPswModifyActivity.PswModifyActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesPswModifyActivity {
    /**
     * Private and never called; the module holds only abstract bindings, so Dagger needs no
     * instance of it.
     */
    private ActivitiesModule_ContributesPswModifyActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(PswModifyActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PswModifyActivitySubcomponent.Factory builder);

    @Subcomponent(modules = PswModifyModule.class)
    public interface PswModifyActivitySubcomponent extends AndroidInjector<PswModifyActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PswModifyActivity> {
        }
    }
}
