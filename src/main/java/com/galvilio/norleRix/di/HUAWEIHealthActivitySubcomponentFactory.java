/*
 * Injects HUAWEIHealthActivity straight from app-wide bindings. The static provider yields a new
 * factory per request. create checks the activity and returns a lambda as the subcomponent, which
 * works because the subcomponent interface has a single inject method. That lambda sets the
 * Android injector, the service manager and the scheduler provider on whatever instance it
 * receives.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.HUAWEIHealthActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * HUAWEIHealthActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent: its members come from the application's bindings.
 */
final class HUAWEIHealthActivitySubcomponentFactory implements ActivitiesModule_ContributesHUAWEIHealthActivity.HUAWEIHealthActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private HUAWEIHealthActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new HUAWEIHealthActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesHUAWEIHealthActivity.HUAWEIHealthActivitySubcomponent create(HUAWEIHealthActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The activity given to create is not captured; the lambda acts only on the instance passed to
    // inject.
    return instance -> {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      instance.serviceManager = appComponent.provideServiceManagerProvider.get();
      instance.schedulerProvider = appComponent.provideSchedulerProvider.get();
    };
  }
}
