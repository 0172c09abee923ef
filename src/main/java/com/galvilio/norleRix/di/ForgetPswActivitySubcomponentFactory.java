/*
 * Injects ForgetPswActivity with its dispatching injector and a repository from the app
 * component's own AppModule instead of a per-screen module. create checks the activity and returns
 * a subcomponent that holds only the app component. inject sets androidInjector, then sets a
 * repository built from the service manager, scheduler and user database. The activity receives
 * the repository directly; no view model is created here.
 */
package com.galvilio.norleRix.di;

import app.account3.ForgetPswMembersInjector;

import com.galvilio.norleRix.ui.bindaccount.ForgetPswActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ForgetPswActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ForgetPswActivitySubcomponentFactory implements ActivitiesModule_ContributesForgetPswActivity1.ForgetPswActivitySubcomponent.Factory {
  /**
   * The only state here; it also carries the appModule field that the repository call reads.
   */
  private final DaggerAppComponent appComponent;

  private ForgetPswActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ForgetPswActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesForgetPswActivity1.ForgetPswActivitySubcomponent create(ForgetPswActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // No screen module is made; the subcomponent reaches AppModule through the app component.
    return new ForgetPswActivitySubcomponentImpl(appComponent);
  }

  private static final class ForgetPswActivitySubcomponentImpl implements ActivitiesModule_ContributesForgetPswActivity1.ForgetPswActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ForgetPswActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ForgetPswActivity arg0) {
      injectForgetPswActivity(arg0);
    }

    private ForgetPswActivity injectForgetPswActivity(ForgetPswActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // AppModule_ProvideRepositoryFactory is called with the app component's module field, so
      // every call goes through the same AppModule instance.
      ForgetPswMembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
