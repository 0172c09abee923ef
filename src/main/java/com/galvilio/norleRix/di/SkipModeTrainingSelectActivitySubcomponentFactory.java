/*
 * Builds the dependencies of the skip-mode training select screen whenever the app-wide
 * dispatching injector asks for them. provider hands out a factory, create checks the activity and
 * pairs it with a new module, and inject fills the activity's fields. The view model is built from
 * the bottom up. First the repository is made from the component's service manager, scheduler and
 * user database. Then the action processor holder is made over that repository and a scheduler,
 * and finally the view model over the holder and the activity given to create. Nothing is cached,
 * so each inject call rebuilds the whole chain.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectActivity_MembersInjector;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectModule;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectModule_ProvidesActionProcessorHolderFactory;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectModule_ProvidesRepositoryFactory;
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectModule_ProvidesViewModelFactory;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SkipModeTrainingSelectActivity's subcomponent (ActivitiesModule: SkipModeTrainingSelectModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class SkipModeTrainingSelectActivitySubcomponentFactory implements ActivitiesModule_ContributesSkipModeTrainingSelectActivity.SkipModeTrainingSelectActivitySubcomponent.Factory {
  /**
   * Holds the app-wide providers and the dispatching injector, and every factory and subcomponent
   * made here reads from it.
   */
  private final DaggerAppComponent appComponent;

  private SkipModeTrainingSelectActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get on the returned provider makes a new factory bound to the same component, so a
   * factory lives only as long as one lookup.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SkipModeTrainingSelectActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesSkipModeTrainingSelectActivity.SkipModeTrainingSelectActivitySubcomponent create(SkipModeTrainingSelectActivity arg0) {
    // Dagger's Preconditions.checkNotNull throws NullPointerException for a null activity, so a
    // subcomponent is never built around a null arg0.
    Preconditions.checkNotNull(arg0);
    return new SkipModeTrainingSelectActivitySubcomponentImpl(appComponent, new SkipModeTrainingSelectModule(), arg0);
  }

  private static final class SkipModeTrainingSelectActivitySubcomponentImpl implements ActivitiesModule_ContributesSkipModeTrainingSelectActivity.SkipModeTrainingSelectActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final SkipModeTrainingSelectModule skipModeTrainingSelectModule;

    /**
     * The activity given to create; the view model is built for this one, not for the instance
     * later passed to inject.
     */
    private final SkipModeTrainingSelectActivity arg0;

    private SkipModeTrainingSelectActivitySubcomponentImpl(DaggerAppComponent appComponent, SkipModeTrainingSelectModule skipModeTrainingSelectModuleParam, SkipModeTrainingSelectActivity arg0Param) {
      this.appComponent = appComponent;
      this.skipModeTrainingSelectModule = skipModeTrainingSelectModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(SkipModeTrainingSelectActivity arg0) {
      injectSkipModeTrainingSelectActivity(arg0);
    }

    /**
     * Sets the android injector first and then the view model, and returns the same instance it
     * was given.
     */
    private SkipModeTrainingSelectActivity injectSkipModeTrainingSelectActivity(SkipModeTrainingSelectActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The innermost call runs first: repository, then processor holder, then view model; the
      // scheduler provider is asked twice, once for the repository and once for the holder.
      SkipModeTrainingSelectActivity_MembersInjector.injectViewModel(instance, SkipModeTrainingSelectModule_ProvidesViewModelFactory.providesViewModel(skipModeTrainingSelectModule, arg0, SkipModeTrainingSelectModule_ProvidesActionProcessorHolderFactory.providesActionProcessorHolder(skipModeTrainingSelectModule, SkipModeTrainingSelectModule_ProvidesRepositoryFactory.providesRepository(skipModeTrainingSelectModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
