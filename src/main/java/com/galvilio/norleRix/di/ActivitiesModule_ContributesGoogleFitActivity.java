/*
 * Registers the activity named in the class key with dagger.android, binding its subcomponent
 * factory into the class-keyed map. Each injection creates a subcomponent from the listed module
 * with the activity instance available to it.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.google.GoogleFitActivity;
import di.factory.GoogleFitModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesGoogleFitActivity.GoogleFitActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesGoogleFitActivity {
  private ActivitiesModule_ContributesGoogleFitActivity() {}

  @Binds
  @IntoMap
  @ClassKey(GoogleFitActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GoogleFitActivitySubcomponent.Factory builder);

  /**
   * The factory interface is empty; Dagger generates the class that implements its inherited
   * create method.
   */
  @Subcomponent(modules = GoogleFitModule.class)
  public interface GoogleFitActivitySubcomponent extends AndroidInjector<GoogleFitActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GoogleFitActivity> {}
  }
}
