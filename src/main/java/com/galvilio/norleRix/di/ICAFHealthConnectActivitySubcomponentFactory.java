/*
 * Fills an ICAFHealthConnectActivity with its dependencies from the shared DaggerAppComponent. The
 * static provider hands out a new factory on each get(). The factory's create null-checks the
 * activity and returns a subcomponent that holds only the app component. That subcomponent's
 * inject sets the activity's Android injector, then a Repository built by AppModule from three
 * app-level providers. The activity passed to create is never stored, so the subcomponent keeps no
 * per-activity state.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.health_connect.ICAFHealthConnectActivity;
import com.galvilio.norleRix.ui.health_connect.ICAFHealthConnectActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAFHealthConnectActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ICAFHealthConnectActivitySubcomponentFactory implements ActivitiesModule_ContributesICAFHealthConnectActivity.ICAFHealthConnectActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAFHealthConnectActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get() on the returned Provider builds a new factory instance, but every one of them
   * points at the same app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ICAFHealthConnectActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesICAFHealthConnectActivity.ICAFHealthConnectActivitySubcomponent create(ICAFHealthConnectActivity arg0) {
    // A null activity makes create throw a NullPointerException before any subcomponent is built.
    Preconditions.checkNotNull(arg0);
    return new ICAFHealthConnectActivitySubcomponentImpl(appComponent);
  }

  private static final class ICAFHealthConnectActivitySubcomponentImpl implements ActivitiesModule_ContributesICAFHealthConnectActivity.ICAFHealthConnectActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAFHealthConnectActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAFHealthConnectActivity arg0) {
      injectICAFHealthConnectActivity(arg0);
    }

    private ICAFHealthConnectActivity injectICAFHealthConnectActivity(ICAFHealthConnectActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // AppModule's provide method runs on every injection, with the service manager, scheduler
      // and user database taken from the app component's providers at that moment; whether
      // instances are shared depends on those providers.
      ICAFHealthConnectActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
