/*
 * Injects SamsungActivity with its base-class dispatching injector and a repository from
 * AppModule. Each provider get() returns a fresh factory, which only validates the activity in
 * create. The subcomponent it returns holds just the app component and builds the repository from
 * the service manager, scheduler and user database providers every time inject runs.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.samsung.SamsungActivity;
import com.galvilio.norleRix.ui.samsung.SamsungActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SamsungActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class SamsungActivitySubcomponentFactory implements ActivitiesModule_ContributesSamsungActivity.SamsungActivitySubcomponent.Factory {
  /**
   * Passed down to every subcomponent this factory makes.
   */
  private final DaggerAppComponent appComponent;

  private SamsungActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SamsungActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesSamsungActivity.SamsungActivitySubcomponent create(SamsungActivity arg0) {
    // A null activity stops creation with a NullPointerException.
    Preconditions.checkNotNull(arg0);
    return new SamsungActivitySubcomponentImpl(appComponent);
  }

  private static final class SamsungActivitySubcomponentImpl implements ActivitiesModule_ContributesSamsungActivity.SamsungActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private SamsungActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SamsungActivity arg0) {
      injectSamsungActivity(arg0);
    }

    /**
     * Returns the same instance it was given; inject ignores the return value.
     */
    private SamsungActivity injectSamsungActivity(SamsungActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // appModule is the app component's module instance, passed first as the factory method
      // expects. The three providers are read at this moment, not when the subcomponent is
      // created.
      SamsungActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
