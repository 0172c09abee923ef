/*
 * Builds the injector for ChallengeNewActivity. create rejects a null activity and pairs it with
 * the app component and a fresh ChallengeNewModule in a subcomponent. Its inject sets the Android
 * injector, then a view model assembled in three steps. The module's third DAO repository is built
 * from the service manager, scheduler and user database. A third use case wraps that repository
 * with the scheduler, and the new-medal view model is made from the module, the stored activity
 * and the use case.
 */
package com.galvilio.norleRix.di;

import app.di.medal.ChallengeNewMembersInjector;
import app.di.medal.ChallengeNewModule;
import app.di.medal.ProvideNewMedalViewModelFactory;
import app.di.medal.ProvideThirdDaoRepositoryFactory;
import app.di.medal.ProvideThirdUseCaseFactory;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ChallengeNewActivity's subcomponent (ActivitiesModule: ChallengeNewModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class ChallengeNewActivitySubcomponentFactory implements ActivitiesModule_ContributesChallengeNewActivity.ChallengeNewActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ChallengeNewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get makes a new factory; the app component is the only state it holds.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ChallengeNewActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesChallengeNewActivity.ChallengeNewActivitySubcomponent create(ChallengeNewActivity arg0) {
    Preconditions.checkNotNull(arg0);
    return new ChallengeNewActivitySubcomponentImpl(appComponent, new ChallengeNewModule(), arg0);
  }

  private static final class ChallengeNewActivitySubcomponentImpl implements ActivitiesModule_ContributesChallengeNewActivity.ChallengeNewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * One module per create call, reused by every inject on this subcomponent.
     */
    private final ChallengeNewModule challengeNewModule;

    /**
     * The activity given to create, which the view model is built for regardless of which instance
     * inject receives.
     */
    private final ChallengeNewActivity arg0;

    private ChallengeNewActivitySubcomponentImpl(DaggerAppComponent appComponent, ChallengeNewModule challengeNewModuleParam, ChallengeNewActivity arg0Param) {
      this.appComponent = appComponent;
      this.challengeNewModule = challengeNewModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(ChallengeNewActivity arg0) {
      injectChallengeNewActivity(arg0);
    }

    /**
     * Each call builds a new repository, use case and view model and reads the scheduler provider
     * twice. It returns the instance it was given after writing both fields.
     */
    private ChallengeNewActivity injectChallengeNewActivity(ChallengeNewActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      ChallengeNewMembersInjector.injectMViewModel(instance, ProvideNewMedalViewModelFactory.provideNewMedalViewModel(challengeNewModule, arg0, ProvideThirdUseCaseFactory.provideThirdUseCase(challengeNewModule, ProvideThirdDaoRepositoryFactory.provideThirdDaoRepository(challengeNewModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
