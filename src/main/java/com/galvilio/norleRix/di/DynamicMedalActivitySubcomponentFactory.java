/*
 * Lets dagger-android inject DynamicMedalActivity by handing it the app component's dispatching
 * injector and nothing more. The static provider yields factories tied to one app component.
 * create validates the activity and builds a subcomponent that holds only that component. inject
 * then sets the activity's androidInjector member, which is all the activity receives here.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicMedalActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DynamicMedalActivitySubcomponentFactory implements ActivitiesModule_ContributesDynamicMedalActivity.DynamicMedalActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private DynamicMedalActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * A new factory per get() call; the lambda captures the app component, so every factory shares
   * it.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DynamicMedalActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDynamicMedalActivity.DynamicMedalActivitySubcomponent create(DynamicMedalActivity arg0) {
    Preconditions.checkNotNull(arg0);
    return new DynamicMedalActivitySubcomponentImpl(appComponent);
  }

  private static final class DynamicMedalActivitySubcomponentImpl implements ActivitiesModule_ContributesDynamicMedalActivity.DynamicMedalActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DynamicMedalActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DynamicMedalActivity arg0) {
      injectDynamicMedalActivity(arg0);
    }

    private DynamicMedalActivity injectDynamicMedalActivity(DynamicMedalActivity instance) {
      // The returned instance is the object that came in; inject ignores the return value.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
