/*
 * Builds the dependencies of the S2 training skip screen, which extends the no-swipe base activity
 * and so takes its android injector through that base's members injector. create pairs the
 * activity with a new module. inject then sets the android injector, a view model and a
 * repository. The view model wraps a skip-mode object over a repository. The activity's own
 * repository field comes from a second provideRepository call on the same module, not from the one
 * inside the view model chain.
 */
package com.galvilio.norleRix.di;

import app.skip.di.SkipS2TrainingSkipModule;
import app.skip.di.SkipSkipInjector;
import app.skip.di.SkipTrainingModeFactory;
import app.skip.di.SkipTrainingRepositoryFactory;
import app.skip.di.SkipTrainingViewModelFactory;

import com.galvilio.norleRix.ui.s2.SkipS2TrainingSkipActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionNoSwipeActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SkipS2TrainingSkipActivity's subcomponent (ActivitiesModule: SkipS2TrainingSkipModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class SkipS2TrainingSkipActivitySubcomponentFactory implements ActivitiesModule_ContributesSkipS2TrainingSkipActivity.SkipS2TrainingSkipActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private SkipS2TrainingSkipActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Returns a provider whose every get makes a new factory over the same component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SkipS2TrainingSkipActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesSkipS2TrainingSkipActivity.SkipS2TrainingSkipActivitySubcomponent create(SkipS2TrainingSkipActivity arg0) {
    // Throws NullPointerException for a null activity, so arg0 below is never null.
    Preconditions.checkNotNull(arg0);
    return new SkipS2TrainingSkipActivitySubcomponentImpl(appComponent, new SkipS2TrainingSkipModule(), arg0);
  }

  private static final class SkipS2TrainingSkipActivitySubcomponentImpl implements ActivitiesModule_ContributesSkipS2TrainingSkipActivity.SkipS2TrainingSkipActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final SkipS2TrainingSkipModule skipS2TrainingSkipModule;

    /**
     * The activity from create, which the view model is built for; inject may write into a
     * different instance.
     */
    private final SkipS2TrainingSkipActivity arg0;

    private SkipS2TrainingSkipActivitySubcomponentImpl(DaggerAppComponent appComponent, SkipS2TrainingSkipModule skipS2TrainingSkipModuleParam, SkipS2TrainingSkipActivity arg0Param) {
      this.appComponent = appComponent;
      this.skipS2TrainingSkipModule = skipS2TrainingSkipModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(SkipS2TrainingSkipActivity arg0) {
      injectSkipS2TrainingSkipActivity(arg0);
    }

    private SkipS2TrainingSkipActivity injectSkipS2TrainingSkipActivity(SkipS2TrainingSkipActivity instance) {
      InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Order of evaluation: repository, then skip mode over it and a scheduler, then the view
      // model over the mode and the stored activity.
      SkipSkipInjector.injectMViewModel(instance, SkipTrainingViewModelFactory.provideViewModel(skipS2TrainingSkipModule, arg0, SkipTrainingModeFactory.provideSkipMode(skipS2TrainingSkipModule, SkipTrainingRepositoryFactory.provideRepository(skipS2TrainingSkipModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      // A separate repository call with the same three component dependencies as the one above.
      SkipSkipInjector.injectRepository(instance, SkipTrainingRepositoryFactory.provideRepository(skipS2TrainingSkipModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
