/*
 * Fills DynamicChallengeCityListActivity's Android injector from the app component. Factories come
 * from a Provider that constructs one per get(); create() null-checks the activity and returns a
 * subcomponent keeping the component, and inject() goes through a private helper that performs the
 * single injection and returns the same activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityListActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicChallengeCityListActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DynamicChallengeCityListActivitySubcomponentFactory implements ActivitiesModule_ContributesDynamicChallengeCityListActivity.DynamicChallengeCityListActivitySubcomponent.Factory {
  /**
   * Kept so the subcomponent can reach getDispatchingAndroidInjectorOfObject at injection time.
   */
  private final DaggerAppComponent appComponent;

  private DynamicChallengeCityListActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DynamicChallengeCityListActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDynamicChallengeCityListActivity.DynamicChallengeCityListActivitySubcomponent create(DynamicChallengeCityListActivity arg0) {
    // Rejects null with an exception before any subcomponent exists.
    Preconditions.checkNotNull(arg0);
    return new DynamicChallengeCityListActivitySubcomponentImpl(appComponent);
  }

  private static final class DynamicChallengeCityListActivitySubcomponentImpl implements ActivitiesModule_ContributesDynamicChallengeCityListActivity.DynamicChallengeCityListActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DynamicChallengeCityListActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      // Same component reference as the factory's.
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DynamicChallengeCityListActivity arg0) {
      injectDynamicChallengeCityListActivity(arg0);
    }

    private DynamicChallengeCityListActivity injectDynamicChallengeCityListActivity(DynamicChallengeCityListActivity instance) {
      // Only member injection for this screen; the helper otherwise returns its argument
      // unchanged.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
