/*
 * Injects ICACheckInDataActivity with only the dispatching Android injector from the app
 * component. The static provider builds a new factory on each request, and create rejects a null
 * activity and returns a subcomponent holding just the component reference. inject sets that
 * single member.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.checkin.ICACheckInDataActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICACheckInDataActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ICACheckInDataActivitySubcomponentFactory implements ActivitiesModule_ContributesICACheckInDataActivity.ICACheckInDataActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICACheckInDataActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ICACheckInDataActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesICACheckInDataActivity.ICACheckInDataActivitySubcomponent create(ICACheckInDataActivity arg0) {
    // Throws NullPointerException for a null activity; otherwise the activity is not stored,
    // because the subcomponent needs nothing from it.
    Preconditions.checkNotNull(arg0);
    return new ICACheckInDataActivitySubcomponentImpl(appComponent);
  }

  private static final class ICACheckInDataActivitySubcomponentImpl implements ActivitiesModule_ContributesICACheckInDataActivity.ICACheckInDataActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ICACheckInDataActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICACheckInDataActivity arg0) {
      injectICACheckInDataActivity(arg0);
    }

    private ICACheckInDataActivity injectICACheckInDataActivity(ICACheckInDataActivity instance) {
      // The component's accessor is called on each inject call rather than cached in the
      // subcomponent.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
