/*
 * Builds the injector for ChallengeSpeedShareActivity. create rejects a null activity and returns
 * a subcomponent that keeps only the app component. Its inject sets the Android injector and a
 * repository. The repository is produced by AppModule's factory from the app component's
 * appModule, service manager, scheduler and user database. No view model or activity-specific
 * module takes part.
 */
package com.galvilio.norleRix.di;

import app.di.medal.ChallengeSpeedShareMembersInjector;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedShareActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ChallengeSpeedShareActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ChallengeSpeedShareActivitySubcomponentFactory implements ActivitiesModule_ContributesChallengeSpeedShareActivity.ChallengeSpeedShareActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ChallengeSpeedShareActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get yields a new factory tied to the same app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ChallengeSpeedShareActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesChallengeSpeedShareActivity.ChallengeSpeedShareActivitySubcomponent create(ChallengeSpeedShareActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The activity passes the null check but is not handed on; inject acts on the instance it
    // receives.
    return new ChallengeSpeedShareActivitySubcomponentImpl(appComponent);
  }

  private static final class ChallengeSpeedShareActivitySubcomponentImpl implements ActivitiesModule_ContributesChallengeSpeedShareActivity.ChallengeSpeedShareActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ChallengeSpeedShareActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ChallengeSpeedShareActivity arg0) {
      injectChallengeSpeedShareActivity(arg0);
    }

    /**
     * Requests a new repository from AppModule on every call, sets it after the injector, and
     * returns the same instance.
     */
    private ChallengeSpeedShareActivity injectChallengeSpeedShareActivity(ChallengeSpeedShareActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      ChallengeSpeedShareMembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
