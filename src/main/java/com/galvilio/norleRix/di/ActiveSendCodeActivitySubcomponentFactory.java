/*
 * Injects ActiveSendCodeActivity with the dispatching Android injector and a repository built by
 * AppModule. The repository's member injector comes from the app.account3 package. provider()
 * returns a Provider that makes a fresh factory on each get(). create null-checks the activity,
 * and the subcomponent keeps only the app component.
 */
package com.galvilio.norleRix.di;

import app.account3.ActiveSendCodeMembersInjector;

import com.galvilio.norleRix.ui.bindaccount.ActiveSendCodeActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ActiveSendCodeActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ActiveSendCodeActivitySubcomponentFactory implements ActivitiesModule_ContributesActiveSendCodeActivity.ActiveSendCodeActivitySubcomponent.Factory {
  /**
   * App-level component read for appModule, its service providers and the dispatching injector.
   */
  private final DaggerAppComponent appComponent;

  private ActiveSendCodeActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ActiveSendCodeActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesActiveSendCodeActivity.ActiveSendCodeActivitySubcomponent create(ActiveSendCodeActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The activity is null-checked but not stored; only the app component goes into the
    // subcomponent.
    return new ActiveSendCodeActivitySubcomponentImpl(appComponent);
  }

  private static final class ActiveSendCodeActivitySubcomponentImpl implements ActivitiesModule_ContributesActiveSendCodeActivity.ActiveSendCodeActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ActiveSendCodeActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ActiveSendCodeActivity arg0) {
      injectActiveSendCodeActivity(arg0);
    }

    private ActiveSendCodeActivity injectActiveSendCodeActivity(ActiveSendCodeActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The repository comes from appModule and three app-level services. It is set through
      // ActiveSendCodeMembersInjector, and a new one is built on every inject.
      ActiveSendCodeMembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
