/*
 * Builds the injector for LoginWatchConfirmActivity. Factories come from provider and share the
 * app component. create returns, for a non-null activity, a subcomponent whose inject gives the
 * activity the app component's dispatching android injector and nothing more.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.login.watch_login.LoginWatchConfirmActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * LoginWatchConfirmActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class LoginWatchConfirmActivitySubcomponentFactory implements ActivitiesModule_ContributesLoginWatchConfirmActivity.LoginWatchConfirmActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private LoginWatchConfirmActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Every get() creates another factory around the same appComponent.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new LoginWatchConfirmActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesLoginWatchConfirmActivity.LoginWatchConfirmActivitySubcomponent create(LoginWatchConfirmActivity arg0) {
    // A null activity throws NullPointerException here. Otherwise the activity is ignored, since
    // the subcomponent needs only appComponent.
    Preconditions.checkNotNull(arg0);
    return new LoginWatchConfirmActivitySubcomponentImpl(appComponent);
  }

  private static final class LoginWatchConfirmActivitySubcomponentImpl implements ActivitiesModule_ContributesLoginWatchConfirmActivity.LoginWatchConfirmActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private LoginWatchConfirmActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(LoginWatchConfirmActivity arg0) {
      injectLoginWatchConfirmActivity(arg0);
    }

    /**
     * Only the android injector is set; no other member of the activity is filled here.
     */
    private LoginWatchConfirmActivity injectLoginWatchConfirmActivity(LoginWatchConfirmActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
