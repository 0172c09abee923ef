/*
 * Injects HrHelperActivity with nothing but the dispatching Android injector. The static provider
 * creates a factory per request, and create null-checks the activity and returns a subcomponent
 * that holds only the app component. inject copies the component's dispatching injector into the
 * activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.HrHelperActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * HrHelperActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class HrHelperActivitySubcomponentFactory implements ActivitiesModule_ContributesHrHelperActivity.HrHelperActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private HrHelperActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new HrHelperActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesHrHelperActivity.HrHelperActivitySubcomponent create(HrHelperActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The activity is checked and then dropped; only the component reference is kept, since
    // nothing injected here depends on the activity.
    return new HrHelperActivitySubcomponentImpl(appComponent);
  }

  private static final class HrHelperActivitySubcomponentImpl implements ActivitiesModule_ContributesHrHelperActivity.HrHelperActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private HrHelperActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(HrHelperActivity arg0) {
      injectHrHelperActivity(arg0);
    }

    private HrHelperActivity injectHrHelperActivity(HrHelperActivity instance) {
      // The only member set. The instance is returned unchanged, and inject ignores that return
      // value.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
