/*
 * Builds the injector that fills a MineStatisticTotalShareActivity. provider wraps the factory,
 * create checks the activity and returns a subcomponent, and inject writes the app component's
 * dispatching injector into the activity. No other member is set, and the activity passed to
 * create is only null-checked, never stored.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.mine.MineStatisticTotalShareActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * MineStatisticTotalShareActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class MineStatisticTotalShareActivitySubcomponentFactory implements ActivitiesModule_ContributesMineStatisticTotalShareActivity.MineStatisticTotalShareActivitySubcomponent.Factory {
  /**
   * Shared app component; every binding reached here comes from it.
   */
  private final DaggerAppComponent appComponent;

  private MineStatisticTotalShareActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get() on the returned provider builds a fresh factory around the same app component; the
   * wildcard type lets it sit beside factories for other classes.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new MineStatisticTotalShareActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesMineStatisticTotalShareActivity.MineStatisticTotalShareActivitySubcomponent create(MineStatisticTotalShareActivity arg0) {
    // A null activity fails here with a NullPointerException before any subcomponent exists.
    Preconditions.checkNotNull(arg0);
    return new MineStatisticTotalShareActivitySubcomponentImpl(appComponent);
  }

  private static final class MineStatisticTotalShareActivitySubcomponentImpl implements ActivitiesModule_ContributesMineStatisticTotalShareActivity.MineStatisticTotalShareActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private MineStatisticTotalShareActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(MineStatisticTotalShareActivity arg0) {
      injectMineStatisticTotalShareActivity(arg0);
    }

    private MineStatisticTotalShareActivity injectMineStatisticTotalShareActivity(MineStatisticTotalShareActivity instance) {
      // Nothing beyond the base-class injector field is written for this activity.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
