/*
 * Injects AchievementShareDetailActivity with the dispatching Android injector and a repository
 * from the app component's AppModule. It has no activity module and no view model. provider()
 * gives a Provider making a new factory per get(). create null-checks the activity and returns a
 * subcomponent holding only the app component. inject builds a new repository on every call.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementShareDetailActivity;
import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementShareDetailActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * AchievementShareDetailActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class AchievementShareDetailActivitySubcomponentFactory implements ActivitiesModule_ContributesAchievementShareDetailActivity.AchievementShareDetailActivitySubcomponent.Factory {
  /**
   * Source of appModule, the three service providers and the dispatching injector.
   */
  private final DaggerAppComponent appComponent;

  private AchievementShareDetailActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new AchievementShareDetailActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesAchievementShareDetailActivity.AchievementShareDetailActivitySubcomponent create(AchievementShareDetailActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The activity is only checked for null; a null one throws NullPointerException here.
    return new AchievementShareDetailActivitySubcomponentImpl(appComponent);
  }

  private static final class AchievementShareDetailActivitySubcomponentImpl implements ActivitiesModule_ContributesAchievementShareDetailActivity.AchievementShareDetailActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private AchievementShareDetailActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(AchievementShareDetailActivity arg0) {
      injectAchievementShareDetailActivity(arg0);
    }

    private AchievementShareDetailActivity injectAchievementShareDetailActivity(AchievementShareDetailActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // provideRepository takes the app component's own appModule plus the service manager, a
      // scheduler and the user database. The repository it returns is written through
      // AchievementShareDetailActivity_MembersInjector, and each inject call makes a new one.
      AchievementShareDetailActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
