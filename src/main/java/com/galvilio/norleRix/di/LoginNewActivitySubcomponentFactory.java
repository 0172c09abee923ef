/*
 * Builds the injector for LoginNewActivity with a LoginModule made per subcomponent. inject sets
 * the android injector and then the view model, which is built from the inside out. First comes a
 * repository from the app's service manager, scheduler and user database providers. Next is a
 * network service over that repository and a scheduler, and last the login view model over the
 * service and the activity from create.
 */
package com.galvilio.norleRix.di;

import app.login.LoginModule;
import app.login.LoginNewActivityInjector;
import app.login.LoginViewModelFactory2;
import app.login.NetworkServiceFactory;
import app.login.RepositoryFactory;

import com.galvilio.norleRix.ui.login.LoginNewActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * LoginNewActivity's subcomponent (ActivitiesModule: LoginModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class LoginNewActivitySubcomponentFactory implements ActivitiesModule_ContributesLoginNewActivity.LoginNewActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private LoginNewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new LoginNewActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesLoginNewActivity.LoginNewActivitySubcomponent create(LoginNewActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // create keeps the activity because provideLoginViewModel needs it. A null activity throws
    // NullPointerException before the module is made.
    return new LoginNewActivitySubcomponentImpl(appComponent, new LoginModule(), arg0);
  }

  private static final class LoginNewActivitySubcomponentImpl implements ActivitiesModule_ContributesLoginNewActivity.LoginNewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final LoginModule loginModule;

    /**
     * Set once in the constructor and read only when the view model is built.
     */
    private final LoginNewActivity arg0;

    private LoginNewActivitySubcomponentImpl(DaggerAppComponent appComponent, LoginModule loginModuleParam, LoginNewActivity arg0Param) {
      this.appComponent = appComponent;
      this.loginModule = loginModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(LoginNewActivity arg0) {
      injectLoginNewActivity(arg0);
    }

    private LoginNewActivity injectLoginNewActivity(LoginNewActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The repository here is not stored on the activity; it is only passed into the service.
      // Each inject builds a new repository, service and view model, and reads
      // provideSchedulerProvider twice.
      LoginNewActivityInjector.injectViewModel(instance, LoginViewModelFactory2.provideLoginViewModel(loginModule, arg0,
          NetworkServiceFactory.provideService(loginModule,
              RepositoryFactory.provideRepository(loginModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
              appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
