/*
 * Wires DynamicMedalDetailActivity into dagger-android with the dispatching injector from the app
 * component and nothing else. provider produces factories, and create rejects a null activity and
 * returns a subcomponent that keeps only the app component. Each inject call fetches the
 * dispatching injector anew and stores it in the activity's androidInjector member; no per-screen
 * module takes part.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalDetailActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicMedalDetailActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DynamicMedalDetailActivitySubcomponentFactory implements ActivitiesModule_ContributesDynamicMedalDetailActivity.DynamicMedalDetailActivitySubcomponent.Factory {
  /**
   * Parent graph shared with every subcomponent this factory creates.
   */
  private final DaggerAppComponent appComponent;

  private DynamicMedalDetailActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DynamicMedalDetailActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDynamicMedalDetailActivity.DynamicMedalDetailActivitySubcomponent create(DynamicMedalDetailActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The activity is not passed on; the subcomponent needs only the app component, because the
    // target arrives again through inject.
    return new DynamicMedalDetailActivitySubcomponentImpl(appComponent);
  }

  private static final class DynamicMedalDetailActivitySubcomponentImpl implements ActivitiesModule_ContributesDynamicMedalDetailActivity.DynamicMedalDetailActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DynamicMedalDetailActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DynamicMedalDetailActivity arg0) {
      injectDynamicMedalDetailActivity(arg0);
    }

    private DynamicMedalDetailActivity injectDynamicMedalDetailActivity(DynamicMedalDetailActivity instance) {
      // The injector is fetched from the app component on each call rather than cached in the
      // subcomponent.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
