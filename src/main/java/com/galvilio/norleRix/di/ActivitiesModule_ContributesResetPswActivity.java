/*
 * Maps ResetPswActivity's class to the factory of a subcomponent built on ResetPswModule, so a
 * dispatching injector can look up the activity's class and inject it.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.forget.ResetPswActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import app.inject2.ResetPswModule;

@Module(
        subcomponents = {ActivitiesModule_ContributesResetPswActivity.ResetPswActivitySubcomponent.class}
)
public abstract class ActivitiesModule_ContributesResetPswActivity {

    private ActivitiesModule_ContributesResetPswActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(ResetPswActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ActivitiesModule_ContributesResetPswActivity.ResetPswActivitySubcomponent.Factory builder);

    // The subcomponent is a child of whatever component includes this module, so ResetPswModule
    // bindings can also use the parent's bindings and the activity passed to create.
    @Subcomponent(
            modules = ResetPswModule.class
    )
    public interface ResetPswActivitySubcomponent extends AndroidInjector<ResetPswActivity> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<ResetPswActivity> {
        }
    }
}
