/*
 * Builds the injector for ChallengeShareNewActivity. create rejects a null activity and returns a
 * subcomponent holding only the app component. Its inject sets the Android injector and a
 * repository. The repository is made by AppModule's factory from the app component's appModule,
 * service manager, scheduler and user database. No view model or activity-specific module is
 * involved.
 */
package com.galvilio.norleRix.di;

import app.di.medal.ChallengeShareNewMembersInjector;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeShareNewActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ChallengeShareNewActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ChallengeShareNewActivitySubcomponentFactory implements ActivitiesModule_ContributesChallengeShareNewActivity.ChallengeShareNewActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ChallengeShareNewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get returns a new factory bound to the same app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ChallengeShareNewActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesChallengeShareNewActivity.ChallengeShareNewActivitySubcomponent create(ChallengeShareNewActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The activity is only null-checked here, not kept by the subcomponent.
    return new ChallengeShareNewActivitySubcomponentImpl(appComponent);
  }

  private static final class ChallengeShareNewActivitySubcomponentImpl implements ActivitiesModule_ContributesChallengeShareNewActivity.ChallengeShareNewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ChallengeShareNewActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ChallengeShareNewActivity arg0) {
      injectChallengeShareNewActivity(arg0);
    }

    /**
     * Asks AppModule for a new repository on each call, writes it after the injector, and returns
     * the same instance.
     */
    private ChallengeShareNewActivity injectChallengeShareNewActivity(ChallengeShareNewActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      ChallengeShareNewMembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
