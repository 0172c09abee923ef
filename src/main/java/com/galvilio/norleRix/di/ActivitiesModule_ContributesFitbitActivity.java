/*
 * Adds this activity's entry to the dagger.android injector map. The entry's factory builds a
 * subcomponent from the module listed below for each injection and binds the activity instance
 * into it.
 */
package com.galvilio.norleRix.di;

import app.di3.FitbitModule;
import com.galvilio.norleRix.ui.fitbit.FitbitActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesFitbitActivity.FitbitActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesFitbitActivity {
  private ActivitiesModule_ContributesFitbitActivity() {}

  /**
   * A duplicate ClassKey for the same activity elsewhere in the graph is a build error, so each
   * activity may have only one such entry.
   */
  @Binds
  @IntoMap
  @ClassKey(FitbitActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FitbitActivitySubcomponent.Factory builder);

  @Subcomponent(modules = FitbitModule.class)
  public interface FitbitActivitySubcomponent extends AndroidInjector<FitbitActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FitbitActivity> {}
  }
}
