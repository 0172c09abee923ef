/*
 * Builds the injector for ChallengeSpeedLevelActivity. create rejects a null activity and stores
 * it with the app component and a fresh ChallengeSpeedLevelActivityModule in a subcomponent. Its
 * inject sets the Android injector, then a view model built in a chain. The module's DAO
 * repository comes from the service manager, scheduler and user database, and the module's first
 * use case wraps it with the scheduler. The speed-level-medal view model is built from the module,
 * the stored activity and that use case.
 */
package com.galvilio.norleRix.di;

import app.di.medal.ChallengeSpeedLevelActivityModule;
import app.di.medal.ChallengeSpeedLevelMembersInjector;
import app.di.medal.ProvideModuleDaoRepositoryFactory;
import app.di.medal.ProvideModuleFirstUseCaseFactory;
import app.di.medal.ProvideSpeedLevelMedalViewModelFactory;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedLevelActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ChallengeSpeedLevelActivity's subcomponent (ActivitiesModule: ChallengeSpeedLevelActivityModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class ChallengeSpeedLevelActivitySubcomponentFactory implements ActivitiesModule_ContributesChallengeSpeedLevelActivity.ChallengeSpeedLevelActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ChallengeSpeedLevelActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get makes a new factory, with the app component as its only state.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ChallengeSpeedLevelActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesChallengeSpeedLevelActivity.ChallengeSpeedLevelActivitySubcomponent create(ChallengeSpeedLevelActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // A new module per create call, so each subcomponent gets its own.
    return new ChallengeSpeedLevelActivitySubcomponentImpl(appComponent, new ChallengeSpeedLevelActivityModule(), arg0);
  }

  private static final class ChallengeSpeedLevelActivitySubcomponentImpl implements ActivitiesModule_ContributesChallengeSpeedLevelActivity.ChallengeSpeedLevelActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Reused by every inject on this subcomponent and passed to each provider call in the chain.
     */
    private final ChallengeSpeedLevelActivityModule challengeSpeedLevelActivityModule;

    /**
     * The activity given to create. It, not the instance passed to inject, is what the view model
     * is built for.
     */
    private final ChallengeSpeedLevelActivity arg0;

    private ChallengeSpeedLevelActivitySubcomponentImpl(DaggerAppComponent appComponent, ChallengeSpeedLevelActivityModule challengeSpeedLevelActivityModuleParam, ChallengeSpeedLevelActivity arg0Param) {
      this.appComponent = appComponent;
      this.challengeSpeedLevelActivityModule = challengeSpeedLevelActivityModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(ChallengeSpeedLevelActivity arg0) {
      injectChallengeSpeedLevelActivity(arg0);
    }

    /**
     * Each call builds a new repository, use case and view model, reading the scheduler provider
     * twice. It returns the same instance after setting the injector and then the view model.
     */
    private ChallengeSpeedLevelActivity injectChallengeSpeedLevelActivity(ChallengeSpeedLevelActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      ChallengeSpeedLevelMembersInjector.injectMViewModel(instance, ProvideSpeedLevelMedalViewModelFactory.provideSpeedLevelMedalViewModel(challengeSpeedLevelActivityModule, arg0, ProvideModuleFirstUseCaseFactory.provideModuleFirstUseCase(challengeSpeedLevelActivityModule, ProvideModuleDaoRepositoryFactory.provideModuleDaoRepository(challengeSpeedLevelActivityModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
