/*
 * Builds the injector for BindTogetherDeviceActivity. A Provider yields a factory bound to the app
 * component, and its create returns a lambda subcomponent. The lambda's inject first sets the
 * Android injector, then sets a view model from BindTogetherDeviceModule. That view model is built
 * on a processor holder over the app's service manager, scheduler and user database.
 */
package com.galvilio.norleRix.di;

import app.di.device.BindTogetherDeviceModule;

import com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherDeviceActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * BindTogetherDeviceActivity's subcomponent (ActivitiesModule: BindTogetherDeviceModule), as Dagger generates it
 * inside DaggerAppComponent.
 */
final class BindTogetherDeviceActivitySubcomponentFactory implements ActivitiesModule_ContributesBindTogetherDeviceActivity.BindTogetherDeviceActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private BindTogetherDeviceActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get returns a new factory; the only state any factory carries is the app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new BindTogetherDeviceActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesBindTogetherDeviceActivity.BindTogetherDeviceActivitySubcomponent create(BindTogetherDeviceActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The lambda captures arg0 from create and builds a new module on every inject call. The view
    // model is made for that captured arg0, while the field is written on arg1, the instance
    // handed to inject.
    return arg1 -> {
      BindTogetherDeviceModule module = new BindTogetherDeviceModule();
      InjectionActivity_MembersInjector.injectAndroidInjector(arg1, appComponent.getDispatchingAndroidInjectorOfObject());
      arg1.mViewModel = module.provideViewModel(arg0, module.provideProcessorHolder(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
    };
  }
}
