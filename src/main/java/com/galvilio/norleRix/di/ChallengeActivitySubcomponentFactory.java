/*
 * Builds the injector for ChallengeActivity. create rejects a null activity and wraps the app
 * component, a fresh ChallengeModule and that activity in a subcomponent. The subcomponent's
 * inject sets two fields: the Android injector from the app component, and a view model built
 * bottom-up. A repository comes first, from the service manager, scheduler and user database. Next
 * comes a use case from that repository and the scheduler, then the view model from the module,
 * the stored activity and the use case.
 */
package com.galvilio.norleRix.di;

import app.di.medal.ChallengeMembersInjector;
import app.di.medal.ChallengeModule;
import app.di.medal.ProvideChallengeMedalViewModelFactory;
import app.di.medal.ProvideSecondDaoRepositoryFactory;
import app.di.medal.ProvideSecondUseCaseFactory;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ChallengeActivity's subcomponent (ActivitiesModule: ChallengeModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class ChallengeActivitySubcomponentFactory implements ActivitiesModule_ContributesChallengeFragment.ChallengeActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ChallengeActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Every get yields a new factory; factories keep no per-activity state.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ChallengeActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesChallengeFragment.ChallengeActivitySubcomponent create(ChallengeActivity arg0) {
    Preconditions.checkNotNull(arg0);
    return new ChallengeActivitySubcomponentImpl(appComponent, new ChallengeModule(), arg0);
  }

  private static final class ChallengeActivitySubcomponentImpl implements ActivitiesModule_ContributesChallengeFragment.ChallengeActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Made once per create call, so every inject through one subcomponent goes through the same
     * module object.
     */
    private final ChallengeModule challengeModule;

    /**
     * The activity given to create. The view model is built for this one, not for the instance
     * passed to inject.
     */
    private final ChallengeActivity arg0;

    private ChallengeActivitySubcomponentImpl(DaggerAppComponent appComponent, ChallengeModule challengeModuleParam, ChallengeActivity arg0Param) {
      this.appComponent = appComponent;
      this.challengeModule = challengeModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(ChallengeActivity arg0) {
      injectChallengeActivity(arg0);
    }

    /**
     * Returns the instance it was given once both fields are set. Nothing is cached, so each call
     * builds a new repository, use case and view model, and reads the scheduler provider twice.
     */
    private ChallengeActivity injectChallengeActivity(ChallengeActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      ChallengeMembersInjector.injectMViewModel(instance, ProvideChallengeMedalViewModelFactory.provideChallengeMedalViewModel(challengeModule, arg0, ProvideSecondUseCaseFactory.provideSecondUseCase(challengeModule, ProvideSecondDaoRepositoryFactory.provideSecondDaoRepository(challengeModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
