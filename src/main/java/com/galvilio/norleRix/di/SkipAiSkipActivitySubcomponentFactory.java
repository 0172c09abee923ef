/*
 * Builds SkipAiSkipActivity's view model from a SkipAiSkipModule. create pairs a new module with
 * the activity, and inject sets the dispatching injector through the no-swipe base class. It then
 * asks the module, via its factory helpers, for a data source over the service manager, scheduler
 * and user database, a skip mode over that source and a scheduler, and a view model for the stored
 * activity.
 */
package com.galvilio.norleRix.di;

import app.di.skipmode.ProvideSkipDataSourceFactory;
import app.di.skipmode.ProvideSkipModeFactory;
import app.di.skipmode.ProvideSkipModeViewModelFactory;
import app.di.skipmode.SkipAiSkipMembersInjector;
import app.di.skipmode.SkipAiSkipModule;

import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionNoSwipeActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SkipAiSkipActivity's subcomponent (ActivitiesModule: SkipAiSkipModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class SkipAiSkipActivitySubcomponentFactory implements ActivitiesModule_ContributesSkipAiSkipActivity.SkipAiSkipActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private SkipAiSkipActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SkipAiSkipActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesSkipAiSkipActivity.SkipAiSkipActivitySubcomponent create(SkipAiSkipActivity arg0) {
    Preconditions.checkNotNull(arg0);
    return new SkipAiSkipActivitySubcomponentImpl(appComponent, new SkipAiSkipModule(), arg0);
  }

  private static final class SkipAiSkipActivitySubcomponentImpl implements ActivitiesModule_ContributesSkipAiSkipActivity.SkipAiSkipActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final SkipAiSkipModule skipAiSkipModule;

    /**
     * The activity from create; the view model is built for it, not for inject's argument, so both
     * calls are expected to get the same activity.
     */
    private final SkipAiSkipActivity arg0;

    private SkipAiSkipActivitySubcomponentImpl(DaggerAppComponent appComponent, SkipAiSkipModule skipAiSkipModuleParam, SkipAiSkipActivity arg0Param) {
      this.appComponent = appComponent;
      this.skipAiSkipModule = skipAiSkipModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(SkipAiSkipActivity arg0) {
      injectSkipAiSkipActivity(arg0);
    }

    private SkipAiSkipActivity injectSkipAiSkipActivity(SkipAiSkipActivity instance) {
      // This activity's base is InjectionNoSwipeActivity, so that class's own members injector
      // sets the dispatching injector.
      InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Calls nest from the inside out: provideSkipData first, then provideSkipMode, then
      // provideSkipModeViewModel. Each receives the same module instance, and the scheduler
      // provider is read once for the data source and again for the skip mode.
      SkipAiSkipMembersInjector.injectViewModel(instance, ProvideSkipModeViewModelFactory.provideSkipModeViewModel(skipAiSkipModule, arg0, ProvideSkipModeFactory.provideSkipMode(skipAiSkipModule, ProvideSkipDataSourceFactory.provideSkipData(skipAiSkipModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
