/*
 * Lets dagger-android inject DynamicGoldenRabbitActivity. provider hands out factories bound to
 * the app component, and create checks the activity and returns a subcomponent. inject then writes
 * the app component's dispatching injector into the activity's androidInjector member. Nothing
 * screen-specific is built here, so the only thing injected into this activity is that one member.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicGoldenRabbitActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicGoldenRabbitActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DynamicGoldenRabbitActivitySubcomponentFactory implements ActivitiesModule_ContributesDynamicGoldenRabbitActivity.DynamicGoldenRabbitActivitySubcomponent.Factory {
  /**
   * The single parent graph behind every factory and subcomponent made here; bindings are read
   * from it at inject time.
   */
  private final DaggerAppComponent appComponent;

  private DynamicGoldenRabbitActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get() builds a new factory, but all of them wrap the same app component passed in here.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DynamicGoldenRabbitActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDynamicGoldenRabbitActivity.DynamicGoldenRabbitActivitySubcomponent create(DynamicGoldenRabbitActivity arg0) {
    // A null activity fails here with a NullPointerException; a non-null one is only checked, not
    // stored.
    Preconditions.checkNotNull(arg0);
    return new DynamicGoldenRabbitActivitySubcomponentImpl(appComponent);
  }

  private static final class DynamicGoldenRabbitActivitySubcomponentImpl implements ActivitiesModule_ContributesDynamicGoldenRabbitActivity.DynamicGoldenRabbitActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DynamicGoldenRabbitActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DynamicGoldenRabbitActivity arg0) {
      injectDynamicGoldenRabbitActivity(arg0);
    }

    private DynamicGoldenRabbitActivity injectDynamicGoldenRabbitActivity(DynamicGoldenRabbitActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
