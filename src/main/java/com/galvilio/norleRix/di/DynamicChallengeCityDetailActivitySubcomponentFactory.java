/*
 * Injects DynamicChallengeCityDetailActivity with the dispatching Android injector from the app
 * component and nothing more. provider() returns a lambda Provider whose get() makes a new
 * factory; create() rejects a null activity and hands back a subcomponent with only the component;
 * inject() then calls a helper that writes the injector into the activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityDetailActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicChallengeCityDetailActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DynamicChallengeCityDetailActivitySubcomponentFactory implements ActivitiesModule_ContributesDynamicChallengeCityDetailActivity.DynamicChallengeCityDetailActivitySubcomponent.Factory {
  /**
   * The app component, source of the dispatching injector handed to each activity.
   */
  private final DaggerAppComponent appComponent;

  private DynamicChallengeCityDetailActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DynamicChallengeCityDetailActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDynamicChallengeCityDetailActivity.DynamicChallengeCityDetailActivitySubcomponent create(DynamicChallengeCityDetailActivity arg0) {
    // Null check only: the activity is neither kept nor used before inject().
    Preconditions.checkNotNull(arg0);
    return new DynamicChallengeCityDetailActivitySubcomponentImpl(appComponent);
  }

  private static final class DynamicChallengeCityDetailActivitySubcomponentImpl implements ActivitiesModule_ContributesDynamicChallengeCityDetailActivity.DynamicChallengeCityDetailActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DynamicChallengeCityDetailActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DynamicChallengeCityDetailActivity arg0) {
      // The helper's return value is ignored; the activity is changed in place.
      injectDynamicChallengeCityDetailActivity(arg0);
    }

    private DynamicChallengeCityDetailActivity injectDynamicChallengeCityDetailActivity(DynamicChallengeCityDetailActivity instance) {
      // The activity receives no repository or view model from here.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
