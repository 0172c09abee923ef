/*
 * Builds the dependencies of the S2 training select screen. provider gives out a new factory per
 * request, create rejects a null activity and keeps it with a new module, and inject sets the
 * android injector and then the view model. The view model sits on a skip mode, which sits on a
 * repository made from the component's service manager, scheduler and user database. The chain is
 * rebuilt on every inject call.
 */
package com.galvilio.norleRix.di;

import app.skip.di.SkipModeProviderFactory;
import app.skip.di.SkipRepositoryProviderFactory;
import app.skip.di.SkipSelectViewModelFactory;
import app.skip.di.SkipTrainingS2SelectInjector;
import app.skip.di.SkipTrainingS2SelectModule;

import com.galvilio.norleRix.ui.s2.SkipTrainingS2SelectActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SkipTrainingS2SelectActivity's subcomponent (ActivitiesModule: SkipTrainingS2SelectModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class SkipTrainingS2SelectActivitySubcomponentFactory implements ActivitiesModule_ContributesSkipTrainingS2SelectActivity.SkipTrainingS2SelectActivitySubcomponent.Factory {
  /**
   * The shared component whose providers supply the service manager, scheduler and database.
   */
  private final DaggerAppComponent appComponent;

  private SkipTrainingS2SelectActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SkipTrainingS2SelectActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesSkipTrainingS2SelectActivity.SkipTrainingS2SelectActivitySubcomponent create(SkipTrainingS2SelectActivity arg0) {
    // Throws NullPointerException on a null activity before any subcomponent exists.
    Preconditions.checkNotNull(arg0);
    return new SkipTrainingS2SelectActivitySubcomponentImpl(appComponent, new SkipTrainingS2SelectModule(), arg0);
  }

  private static final class SkipTrainingS2SelectActivitySubcomponentImpl implements ActivitiesModule_ContributesSkipTrainingS2SelectActivity.SkipTrainingS2SelectActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final SkipTrainingS2SelectModule skipTrainingS2SelectModule;

    /**
     * Kept from create so the view model is tied to that activity.
     */
    private final SkipTrainingS2SelectActivity arg0;

    private SkipTrainingS2SelectActivitySubcomponentImpl(DaggerAppComponent appComponent, SkipTrainingS2SelectModule skipTrainingS2SelectModuleParam, SkipTrainingS2SelectActivity arg0Param) {
      this.appComponent = appComponent;
      this.skipTrainingS2SelectModule = skipTrainingS2SelectModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(SkipTrainingS2SelectActivity arg0) {
      injectSkipTrainingS2SelectActivity(arg0);
    }

    private SkipTrainingS2SelectActivity injectSkipTrainingS2SelectActivity(SkipTrainingS2SelectActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Innermost first: repository, skip mode over the repository and a scheduler, then the view
      // model for the stored activity; the scheduler is requested once for each of the first two
      // steps.
      SkipTrainingS2SelectInjector.injectMViewModel(instance, SkipSelectViewModelFactory.provideViewModel(skipTrainingS2SelectModule, arg0, SkipModeProviderFactory.provideSkipMode(skipTrainingS2SelectModule, SkipRepositoryProviderFactory.provideRepository(skipTrainingS2SelectModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
