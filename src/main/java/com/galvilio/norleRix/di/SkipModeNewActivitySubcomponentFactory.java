/*
 * Sets up SkipModeNewActivity with a view model and a repository that share one instance. create
 * pairs a new SkipModeNewModule with the activity, and inject sets the dispatching injector
 * through the no-swipe base class. It builds one repository from the service manager, scheduler
 * and user database and feeds it to an action processor holder and a view model for the stored
 * activity. It then writes the same repository into the activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity_MembersInjector;
import com.galvilio.norleRix.ui.mode.free.SkipModeNewModule;
import com.galvilio.norleRix.ui.mode.free.SkipModeNewModule_ProvidesActionProcessorHolderFactory;
import com.galvilio.norleRix.ui.mode.free.SkipModeNewModule_ProvidesRepositoryFactory;
import com.galvilio.norleRix.ui.mode.free.SkipModeNewModule_ProvidesViewModelFactory;
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;
import com.github.dalnebex.mvi.base.view.activity.InjectionNoSwipeActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SkipModeNewActivity's subcomponent (ActivitiesModule: SkipModeNewModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class SkipModeNewActivitySubcomponentFactory implements ActivitiesModule_ContributesSkipModeNewActivity.SkipModeNewActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private SkipModeNewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SkipModeNewActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesSkipModeNewActivity.SkipModeNewActivitySubcomponent create(SkipModeNewActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The module lives as long as this subcomponent and is reused by each inject on it.
    return new SkipModeNewActivitySubcomponentImpl(appComponent, new SkipModeNewModule(), arg0);
  }

  private static final class SkipModeNewActivitySubcomponentImpl implements ActivitiesModule_ContributesSkipModeNewActivity.SkipModeNewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final SkipModeNewModule skipModeNewModule;

    /**
     * The activity from create; providesViewModel receives this one, not inject's argument.
     */
    private final SkipModeNewActivity arg0;

    private SkipModeNewActivitySubcomponentImpl(DaggerAppComponent appComponent, SkipModeNewModule skipModeNewModuleParam, SkipModeNewActivity arg0Param) {
      this.appComponent = appComponent;
      this.skipModeNewModule = skipModeNewModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(SkipModeNewActivity arg0) {
      injectSkipModeNewActivity(arg0);
    }

    private SkipModeNewActivity injectSkipModeNewActivity(SkipModeNewActivity instance) {
      InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Built once per inject and held in a local, so the processor holder and the activity's
      // repository field get the same object rather than two separate providesRepository results.
      SkipModeRepository repository = SkipModeNewModule_ProvidesRepositoryFactory.providesRepository(skipModeNewModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      // The scheduler is fetched again here, separately from the one the repository received.
      SkipModeNewActivity_MembersInjector.injectViewModel(instance, SkipModeNewModule_ProvidesViewModelFactory.providesViewModel(skipModeNewModule, arg0, SkipModeNewModule_ProvidesActionProcessorHolderFactory.providesActionProcessorHolder(skipModeNewModule, repository, appComponent.provideSchedulerProvider.get())));
      // Set after the view model, with the very repository the view model's processor holder uses.
      SkipModeNewActivity_MembersInjector.injectRepository(instance, repository);
      return instance;
    }
  }
}
