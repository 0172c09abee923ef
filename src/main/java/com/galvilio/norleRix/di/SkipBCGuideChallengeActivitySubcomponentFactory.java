/*
 * Prepares SkipBCGuideChallengeActivity by setting its dispatching injector and a repository. The
 * static provider hands out factories over one app component, and create checks the activity is
 * non-null and returns a subcomponent. inject builds the repository through AppModule from the
 * service manager, scheduler and user database providers and stores it via the activity's members
 * injector.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideChallengeActivity;
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideChallengeActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * SkipBCGuideChallengeActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class SkipBCGuideChallengeActivitySubcomponentFactory implements ActivitiesModule_ContributesSkipBCGuideChallengeActivity.SkipBCGuideChallengeActivitySubcomponent.Factory {
  /**
   * Reached by both the factory and its subcomponents; it supplies every dependency used here.
   */
  private final DaggerAppComponent appComponent;

  private SkipBCGuideChallengeActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new SkipBCGuideChallengeActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesSkipBCGuideChallengeActivity.SkipBCGuideChallengeActivitySubcomponent create(SkipBCGuideChallengeActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // Only the app component travels into the subcomponent; the activity passed in is discarded
    // once checked.
    return new SkipBCGuideChallengeActivitySubcomponentImpl(appComponent);
  }

  private static final class SkipBCGuideChallengeActivitySubcomponentImpl implements ActivitiesModule_ContributesSkipBCGuideChallengeActivity.SkipBCGuideChallengeActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private SkipBCGuideChallengeActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(SkipBCGuideChallengeActivity arg0) {
      // The helper returns the activity, but the value is not used here.
      injectSkipBCGuideChallengeActivity(arg0);
    }

    private SkipBCGuideChallengeActivity injectSkipBCGuideChallengeActivity(SkipBCGuideChallengeActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // provideRepository is called anew on each inject, after the injector field is set; nothing
      // is memoized in this subcomponent.
      SkipBCGuideChallengeActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
