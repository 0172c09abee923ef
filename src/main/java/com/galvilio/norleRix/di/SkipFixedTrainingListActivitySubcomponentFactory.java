/*
 * Wires SkipFixedTrainingListActivity's view model through FixedTrainingModule. create makes a
 * module and stores it with the activity. inject sets the dispatching injector, then builds a mode
 * repository from the service manager, scheduler and user database, and a mode use case from that
 * repository and a scheduler. Last comes a list view model for the stored activity, which the
 * activity's members injector writes into its field.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingListActivity;
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingListActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import mode.di.FixedTrainingModule;
import mode.di.ProvideFixedListViewModelFactory;
import mode.di.ProvideListModeRepositoryFactory;
import mode.di.ProvideListModeUseCaseFactory;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SkipFixedTrainingListActivity's subcomponent (ActivitiesModule: FixedTrainingModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class SkipFixedTrainingListActivitySubcomponentFactory implements ActivitiesModule_ContributesSkipFixedTrainingListActivity.SkipFixedTrainingListActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private SkipFixedTrainingListActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Supplies a fresh factory on every get(); each wraps the same app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SkipFixedTrainingListActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesSkipFixedTrainingListActivity.SkipFixedTrainingListActivitySubcomponent create(SkipFixedTrainingListActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // Each create makes its own FixedTrainingModule, so modules are never shared between
    // subcomponents.
    return new SkipFixedTrainingListActivitySubcomponentImpl(appComponent, new FixedTrainingModule(), arg0);
  }

  private static final class SkipFixedTrainingListActivitySubcomponentImpl implements ActivitiesModule_ContributesSkipFixedTrainingListActivity.SkipFixedTrainingListActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Passed as the first argument to each of the three static provide helpers used in injection.
     */
    private final FixedTrainingModule fixedTrainingModule;

    /**
     * The view model is tied to this activity from create rather than to inject's parameter, so
     * both are expected to be the same.
     */
    private final SkipFixedTrainingListActivity arg0;

    private SkipFixedTrainingListActivitySubcomponentImpl(DaggerAppComponent appComponent, FixedTrainingModule fixedTrainingModuleParam, SkipFixedTrainingListActivity arg0Param) {
      this.appComponent = appComponent;
      this.fixedTrainingModule = fixedTrainingModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(SkipFixedTrainingListActivity arg0) {
      injectSkipFixedTrainingListActivity(arg0);
    }

    private SkipFixedTrainingListActivity injectSkipFixedTrainingListActivity(SkipFixedTrainingListActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Order of evaluation is provideModeRepository, then provideModeUseCase, then
      // provideFixedListViewModel, then injectMViewModel. The scheduler provider is read
      // separately for the repository and the use case.
      SkipFixedTrainingListActivity_MembersInjector.injectMViewModel(instance, ProvideFixedListViewModelFactory.provideFixedListViewModel(fixedTrainingModule, arg0, ProvideListModeUseCaseFactory.provideModeUseCase(fixedTrainingModule, ProvideListModeRepositoryFactory.provideModeRepository(fixedTrainingModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
