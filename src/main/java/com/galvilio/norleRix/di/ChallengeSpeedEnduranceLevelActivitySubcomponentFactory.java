/*
 * Builds the injector for ChallengeSpeedEnduranceLevelActivity. create rejects a null activity and
 * stores it with the app component and a fresh ChallengeSpeedEnduranceLevelModule in a
 * subcomponent. Its inject sets the Android injector from the app component, then a view model
 * built in a chain. The module's DAO repository is made from the service manager, scheduler and
 * user database, and the first use case wraps it with the scheduler. The endurance-medal view
 * model is then made from the module, the stored activity and that use case.
 */
package com.galvilio.norleRix.di;

import app.di.medal.ChallengeSpeedEnduranceLevelModule;
import app.di.medal.ChallengeSpeedEnduranceMembersInjector;
import app.di.medal.ProvideDaoRepositoryFactory;
import app.di.medal.ProvideEnduranceMedalViewModelFactory;
import app.di.medal.ProvideFirstUseCaseFactory;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedEnduranceLevelActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ChallengeSpeedEnduranceLevelActivity's subcomponent (ActivitiesModule: ChallengeSpeedEnduranceLevelModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class ChallengeSpeedEnduranceLevelActivitySubcomponentFactory implements ActivitiesModule_ContributesChallengeSpeedEnduranceLevelActivity.ChallengeSpeedEnduranceLevelActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ChallengeSpeedEnduranceLevelActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Every get yields a new factory; none holds anything but the app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ChallengeSpeedEnduranceLevelActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesChallengeSpeedEnduranceLevelActivity.ChallengeSpeedEnduranceLevelActivitySubcomponent create(ChallengeSpeedEnduranceLevelActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // A new module is made per create call, so separate subcomponents never share one.
    return new ChallengeSpeedEnduranceLevelActivitySubcomponentImpl(appComponent, new ChallengeSpeedEnduranceLevelModule(), arg0);
  }

  private static final class ChallengeSpeedEnduranceLevelActivitySubcomponentImpl implements ActivitiesModule_ContributesChallengeSpeedEnduranceLevelActivity.ChallengeSpeedEnduranceLevelActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Shared by every inject on this subcomponent and passed to all three provider calls in the
     * chain.
     */
    private final ChallengeSpeedEnduranceLevelModule challengeSpeedEnduranceLevelModule;

    /**
     * The activity given to create. The view model is built for it even if inject is called with
     * another instance.
     */
    private final ChallengeSpeedEnduranceLevelActivity arg0;

    private ChallengeSpeedEnduranceLevelActivitySubcomponentImpl(DaggerAppComponent appComponent, ChallengeSpeedEnduranceLevelModule challengeSpeedEnduranceLevelModuleParam, ChallengeSpeedEnduranceLevelActivity arg0Param) {
      this.appComponent = appComponent;
      this.challengeSpeedEnduranceLevelModule = challengeSpeedEnduranceLevelModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(ChallengeSpeedEnduranceLevelActivity arg0) {
      injectChallengeSpeedEnduranceLevelActivity(arg0);
    }

    /**
     * Nothing is cached between calls: each call creates a new repository, use case and view
     * model, reading the scheduler provider once for the repository and once for the use case. It
     * returns the instance it was given after both fields are written.
     */
    private ChallengeSpeedEnduranceLevelActivity injectChallengeSpeedEnduranceLevelActivity(ChallengeSpeedEnduranceLevelActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      ChallengeSpeedEnduranceMembersInjector.injectMViewModel(instance, ProvideEnduranceMedalViewModelFactory.provideEnduranceMedalViewModel(challengeSpeedEnduranceLevelModule, arg0, ProvideFirstUseCaseFactory.provideFirstUseCase(challengeSpeedEnduranceLevelModule, ProvideDaoRepositoryFactory.provideDaoRepository(challengeSpeedEnduranceLevelModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
