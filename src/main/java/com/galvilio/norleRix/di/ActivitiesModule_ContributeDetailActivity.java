/*
 * Registers DetailActivity for Dagger Android injection. The abstract binding puts the
 * subcomponent's Factory into a multibound map keyed by DetailActivity.class. A dispatching
 * injector can look up that key and build an ActivityScope subcomponent, configured from
 * BaseModule, that injects the activity.
 */
package com.galvilio.norleRix.di;

import com.github.dalnebex.mvi.di.ActivityScope;
import com.galvilio.norleRix.ui.bindaccount.base.BaseModule;
import com.galvilio.norleRix.ui.share.DetailActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivitiesModule_ContributeDetailActivity.DetailActivitySubcomponent.class
)
public abstract class ActivitiesModule_ContributeDetailActivity {
  /**
   * The module only holds abstract bindings, so it is never instantiated.
   */
  private ActivitiesModule_ContributeDetailActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DetailActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DetailActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent(
      modules = {
          BaseModule.class
      }
  )
  public interface DetailActivitySubcomponent extends AndroidInjector<DetailActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<DetailActivity> {}
  }
}
