/*
 * Lets SkipModeNewActivity be injected through dagger.android: its class is the map key for the
 * factory of a subcomponent whose only installed module is SkipModeNewModule.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeNewModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {
        ActivitiesModule_ContributesSkipModeNewActivity.SkipModeNewActivitySubcomponent.class
})
public abstract class ActivitiesModule_ContributesSkipModeNewActivity {

    private ActivitiesModule_ContributesSkipModeNewActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(SkipModeNewActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkipModeNewActivitySubcomponent.Factory builder);

    @Subcomponent(modules = {
            SkipModeNewModule.class
    })
    public interface SkipModeNewActivitySubcomponent extends AndroidInjector<SkipModeNewActivity> {

        // create receives the activity instance and binds it inside the subcomponent, so
        // SkipModeNewModule can take SkipModeNewActivity as a dependency directly.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SkipModeNewActivity> {
        }
    }
}
