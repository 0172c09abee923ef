/*
 * Lets AchievementDetailActivity be injected with only the dispatching Android injector; no module
 * or view model is involved. provider() makes a fresh factory on each get(). create null-checks
 * the activity, but the subcomponent keeps only the app component. inject sets the injector and
 * nothing else.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementDetailActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * AchievementDetailActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class AchievementDetailActivitySubcomponentFactory implements ActivitiesModule_ContributesAchievementDetailActivity.AchievementDetailActivitySubcomponent.Factory {
  /**
   * Only the dispatching injector is taken from this component.
   */
  private final DaggerAppComponent appComponent;

  private AchievementDetailActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new AchievementDetailActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesAchievementDetailActivity.AchievementDetailActivitySubcomponent create(AchievementDetailActivity arg0) {
    // The activity is checked for null and then dropped; the subcomponent keeps no reference to
    // it.
    Preconditions.checkNotNull(arg0);
    return new AchievementDetailActivitySubcomponentImpl(appComponent);
  }

  private static final class AchievementDetailActivitySubcomponentImpl implements ActivitiesModule_ContributesAchievementDetailActivity.AchievementDetailActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private AchievementDetailActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(AchievementDetailActivity arg0) {
      injectAchievementDetailActivity(arg0);
    }

    private AchievementDetailActivity injectAchievementDetailActivity(AchievementDetailActivity instance) {
      // The Android injector is the only member set on this activity.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
