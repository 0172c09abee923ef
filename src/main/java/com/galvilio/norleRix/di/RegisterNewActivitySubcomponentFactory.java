/*
 * Provides the injector for RegisterNewActivity, drawing everything from the app component. After
 * a null check in create, each inject sets the base-class dispatching injector. It then sets a
 * repository that AppModule builds from the service manager, scheduler and user database
 * providers.
 */
package com.galvilio.norleRix.di;

import app.account3.RegisterNewMembersInjector;

import com.galvilio.norleRix.ui.bindaccount.RegisterNewActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * RegisterNewActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class RegisterNewActivitySubcomponentFactory implements ActivitiesModule_ContributesRegisterNewActivity.RegisterNewActivitySubcomponent.Factory {
  /**
   * The only state this factory carries; it is handed unchanged to each subcomponent.
   */
  private final DaggerAppComponent appComponent;

  private RegisterNewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new RegisterNewActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesRegisterNewActivity.RegisterNewActivitySubcomponent create(RegisterNewActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The activity is only checked, not stored, as no binding below needs it.
    return new RegisterNewActivitySubcomponentImpl(appComponent);
  }

  private static final class RegisterNewActivitySubcomponentImpl implements ActivitiesModule_ContributesRegisterNewActivity.RegisterNewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private RegisterNewActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(RegisterNewActivity arg0) {
      // Forwards to the private helper and ignores the activity it returns.
      injectRegisterNewActivity(arg0);
    }

    private RegisterNewActivity injectRegisterNewActivity(RegisterNewActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Each inject call rebuilds the repository, asking every provider again, so nothing is
      // shared between injections at this level.
      RegisterNewMembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
