/*
 * Builds the injector for ChallengeCityShareActivity. create rejects a null activity and keeps
 * only the app component. The resulting subcomponent's inject sets the Android injector and then a
 * repository. The repository comes from AppModule's factory, fed with the app component's
 * appModule and its service manager, scheduler and user database providers. No activity-specific
 * module or view model takes part.
 */
package com.galvilio.norleRix.di;

import app.di.medal.ChallengeCityShareMembersInjector;

import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeCityShareActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ChallengeCityShareActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ChallengeCityShareActivitySubcomponentFactory implements ActivitiesModule_ContributesChallengeCityShareActivity.ChallengeCityShareActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ChallengeCityShareActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get yields a new factory bound to the same app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ChallengeCityShareActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesChallengeCityShareActivity.ChallengeCityShareActivitySubcomponent create(ChallengeCityShareActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The activity checked here is not stored; inject works on whatever instance it is handed.
    return new ChallengeCityShareActivitySubcomponentImpl(appComponent);
  }

  private static final class ChallengeCityShareActivitySubcomponentImpl implements ActivitiesModule_ContributesChallengeCityShareActivity.ChallengeCityShareActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ChallengeCityShareActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ChallengeCityShareActivity arg0) {
      injectChallengeCityShareActivity(arg0);
    }

    /**
     * Sets the injector first, then a repository freshly requested from AppModule on each call,
     * and returns the same instance.
     */
    private ChallengeCityShareActivity injectChallengeCityShareActivity(ChallengeCityShareActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      ChallengeCityShareMembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
