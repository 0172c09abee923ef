/*
 * Injects FeedbackNewActivity with its dispatching injector and a view model from FeedbackModule's
 * factories. create pairs a new module with the activity. inject sets androidInjector, builds a
 * repository from the service manager, scheduler and user database, and passes it with a scheduler
 * to ModuleProviderFactory. That result and the stored activity go to ViewModelFactory, and the
 * view model is written through injectViewModel.
 */
package com.galvilio.norleRix.di;

import app.feedback2.FeedbackModule;
import app.feedback2.FeedbackNewActivity_MembersInjector;
import app.feedback2.ModuleProviderFactory;
import app.feedback2.RepositoryFactory;
import app.feedback2.ViewModelFactory;

import com.galvilio.norleRix.ui.feedback.FeedbackNewActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * FeedbackNewActivity's subcomponent (ActivitiesModule: FeedbackModule), as Dagger generates it
 * inside DaggerAppComponent.
 */
final class FeedbackNewActivitySubcomponentFactory implements ActivitiesModule_ContributesFeedbackNewActivity.FeedbackNewActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private FeedbackNewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new FeedbackNewActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesFeedbackNewActivity.FeedbackNewActivitySubcomponent create(FeedbackNewActivity arg0) {
    Preconditions.checkNotNull(arg0);
    return new FeedbackNewActivitySubcomponentImpl(appComponent, new FeedbackModule(), arg0);
  }

  private static final class FeedbackNewActivitySubcomponentImpl implements ActivitiesModule_ContributesFeedbackNewActivity.FeedbackNewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Passed as the module instance to all three static factories in injectFeedbackNewActivity.
     */
    private final FeedbackModule feedbackModule;

    /**
     * The create-time activity, which ViewModelFactory receives; the inject argument only gets the
     * members.
     */
    private final FeedbackNewActivity arg0;

    private FeedbackNewActivitySubcomponentImpl(DaggerAppComponent appComponent, FeedbackModule feedbackModuleParam, FeedbackNewActivity arg0Param) {
      this.appComponent = appComponent;
      this.feedbackModule = feedbackModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(FeedbackNewActivity arg0) {
      injectFeedbackNewActivity(arg0);
    }

    private FeedbackNewActivity injectFeedbackNewActivity(FeedbackNewActivity instance) {
      // The dispatching injector is written first, before any feedback objects are built.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // RepositoryFactory runs first, its repository feeds ModuleProviderFactory, and that output
      // feeds ViewModelFactory. The scheduler is requested twice along the way.
      FeedbackNewActivity_MembersInjector.injectViewModel(instance, ViewModelFactory.provide(feedbackModule, arg0,
          ModuleProviderFactory.provide(feedbackModule,
              RepositoryFactory.provide(feedbackModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
              appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
