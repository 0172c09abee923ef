/*
 * Builds the dependencies of the second splash screen from the login module. create keeps the
 * activity with a new LoginModule2. inject sets the android injector, then the view model taken
 * from a chain of three private getters. getLoginViewModel calls getLoginActionProcessor, which
 * calls getLoginRepository2, so one view model request builds all three objects. The chain draws
 * on the component's service manager, scheduler and user database.
 */
package com.galvilio.norleRix.di;

import app.inject.SplashTwoActivityInjector;
import app.login.LoginActionProcessor;
import app.login.LoginModule2;
import app.login.LoginRepository2;
import app.login.SplashRepositoryFactory;
import app.login.SplashServiceFactory;
import app.login.SplashViewModelFactory;

import com.galvilio.norleRix.ui.SplashTwoActivity;
import com.galvilio.norleRix.ui.login.LoginViewModel;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SplashTwoActivity's subcomponent (ActivitiesModule: LoginModule2), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class SplashTwoActivitySubcomponentFactory implements ActivitiesModule_ContributesSplashTwoActivity.SplashTwoActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private SplashTwoActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SplashTwoActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesSplashTwoActivity.SplashTwoActivitySubcomponent create(SplashTwoActivity arg0) {
    // Throws NullPointerException for a null activity.
    Preconditions.checkNotNull(arg0);
    return new SplashTwoActivitySubcomponentImpl(appComponent, new LoginModule2(), arg0);
  }

  private static final class SplashTwoActivitySubcomponentImpl implements ActivitiesModule_ContributesSplashTwoActivity.SplashTwoActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * The module every getter passes to its factory; one instance serves all injections made by
     * this subcomponent.
     */
    private final LoginModule2 loginModule2;

    private final SplashTwoActivity arg0;

    private SplashTwoActivitySubcomponentImpl(DaggerAppComponent appComponent, LoginModule2 loginModule2Param, SplashTwoActivity arg0Param) {
      this.appComponent = appComponent;
      this.loginModule2 = loginModule2Param;
      this.arg0 = arg0Param;
    }

    /**
     * Makes a repository from the three component dependencies; each call makes a new request,
     * with no caching here.
     */
    private LoginRepository2 getLoginRepository2() {
      return SplashRepositoryFactory.provideRepository(loginModule2, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
    }

    /**
     * Builds the action processor over a newly obtained repository and a scheduler.
     */
    private LoginActionProcessor getLoginActionProcessor() {
      return SplashServiceFactory.provideService(loginModule2, getLoginRepository2(), appComponent.provideSchedulerProvider.get());
    }

    /**
     * The view model is built for the activity stored at create time, not for the instance given
     * to inject.
     */
    private LoginViewModel getLoginViewModel() {
      return SplashViewModelFactory.provideSplashViewModel(loginModule2, arg0, getLoginActionProcessor());
    }

    @Override
    public void inject(SplashTwoActivity arg0) {
      injectSplashTwoActivity(arg0);
    }

    private SplashTwoActivity injectSplashTwoActivity(SplashTwoActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Calling getLoginViewModel here runs the whole repository, processor and view model chain
      // once per inject.
      SplashTwoActivityInjector.injectMViewModel(instance, getLoginViewModel());
      return instance;
    }
  }
}
