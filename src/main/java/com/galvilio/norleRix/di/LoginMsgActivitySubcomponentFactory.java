/*
 * Builds the injector for LoginMsgActivity around a LoginModule3 made per subcomponent. inject
 * sets the android injector and builds one LoginRepository2 from the app's service manager,
 * scheduler and user database providers. It wraps that repository in a service with a scheduler
 * and builds the view model from the service and the activity given to create. Finally it stores
 * the same repository in the activity.
 */
package com.galvilio.norleRix.di;

import app.login.LoginModule3;
import app.login.LoginMsgActivityInjector;
import app.login.LoginRepository2;
import app.login.MsgRepositoryFactory;
import app.login.MsgServiceFactory;
import app.login.MsgViewModelFactory;

import com.galvilio.norleRix.ui.login.LoginMsgActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * LoginMsgActivity's subcomponent (ActivitiesModule: LoginModule3), as Dagger generates it inside
 * DaggerAppComponent: the view model and the repository share one LoginRepository2.
 */
final class LoginMsgActivitySubcomponentFactory implements ActivitiesModule_ContributesLoginMsgActivity.LoginMsgActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private LoginMsgActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new LoginMsgActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesLoginMsgActivity.LoginMsgActivitySubcomponent create(LoginMsgActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // A new LoginModule3 is made on each call. The activity is kept because the view model factory
    // needs it.
    return new LoginMsgActivitySubcomponentImpl(appComponent, new LoginModule3(), arg0);
  }

  private static final class LoginMsgActivitySubcomponentImpl implements ActivitiesModule_ContributesLoginMsgActivity.LoginMsgActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final LoginModule3 loginModule3;

    private final LoginMsgActivity arg0;

    private LoginMsgActivitySubcomponentImpl(DaggerAppComponent appComponent, LoginModule3 loginModule3Param, LoginMsgActivity arg0Param) {
      this.appComponent = appComponent;
      this.loginModule3 = loginModule3Param;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(LoginMsgActivity arg0) {
      injectLoginMsgActivity(arg0);
    }

    private LoginMsgActivity injectLoginMsgActivity(LoginMsgActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The repository is made once per inject and held in a local variable. That way the service
      // behind the view model and the activity's repository field receive this same object.
      LoginRepository2 repository = MsgRepositoryFactory.provideRepository(loginModule3, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      // MsgViewModelFactory receives arg0, the activity passed to create, rather than the argument
      // to inject. The scheduler provider is read again here for the service.
      LoginMsgActivityInjector.injectViewModel(instance, MsgViewModelFactory.provideMsgViewModel(loginModule3, arg0,
          MsgServiceFactory.provideService(loginModule3, repository, appComponent.provideSchedulerProvider.get())));
      // This runs after the view model is set, and it reuses the local repository instead of
      // calling MsgRepositoryFactory a second time.
      LoginMsgActivityInjector.injectRepository(instance, repository);
      return instance;
    }
  }
}
