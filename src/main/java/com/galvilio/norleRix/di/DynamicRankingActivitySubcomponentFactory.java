/*
 * Injects DynamicRankingActivity with its dispatching injector and a ranking view model built
 * through DynamicRankingActivityModule. create makes a fresh module for each subcomponent. inject
 * sets androidInjector and then assembles a chain from app-component bindings: the service
 * manager, scheduler and user database feed the repository, and the repository plus a scheduler
 * feed the use case. The use case and the activity then feed the view model, which is written
 * straight into mViewModel.
 */
package com.galvilio.norleRix.di;

import app.di.DynamicRankingActivityModule;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicRankingActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicRankingActivity's subcomponent (ActivitiesModule: DynamicRankingActivityModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class DynamicRankingActivitySubcomponentFactory implements ActivitiesModule_ContributesDynamicRankingActivity.DynamicRankingActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private DynamicRankingActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DynamicRankingActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDynamicRankingActivity.DynamicRankingActivitySubcomponent create(DynamicRankingActivity arg0) {
    Preconditions.checkNotNull(arg0);
    return new DynamicRankingActivitySubcomponentImpl(appComponent, new DynamicRankingActivityModule(), arg0);
  }

  private static final class DynamicRankingActivitySubcomponentImpl implements ActivitiesModule_ContributesDynamicRankingActivity.DynamicRankingActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * One module per subcomponent, created in create; all three provide calls in inject go through
     * this same instance.
     */
    private final DynamicRankingActivityModule dynamicRankingActivityModule;

    private DynamicRankingActivitySubcomponentImpl(DaggerAppComponent appComponent, DynamicRankingActivityModule dynamicRankingActivityModuleParam, DynamicRankingActivity arg0Param) {
      this.appComponent = appComponent;
      this.dynamicRankingActivityModule = dynamicRankingActivityModuleParam;
    }

    @Override
    public void inject(DynamicRankingActivity arg0) {
      // Runs before mViewModel is assigned, so the dispatching injector is already in place when
      // the view model is built.
      InjectionActivity_MembersInjector.injectAndroidInjector(arg0, appComponent.getDispatchingAndroidInjectorOfObject());
      // Evaluated inside-out: provideRankingRepository first, then provideRankingUseCase, then
      // provideRankingMedalViewModel. The scheduler provider is asked twice, once for the
      // repository and once for the use case.
      arg0.mViewModel = dynamicRankingActivityModule.provideRankingMedalViewModel(arg0, dynamicRankingActivityModule.provideRankingUseCase(dynamicRankingActivityModule.provideRankingRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get()));
    }
  }
}
