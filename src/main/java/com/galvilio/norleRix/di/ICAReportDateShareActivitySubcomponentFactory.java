/*
 * Injects the dispatching Android injector into an ICAReportDateShareActivity, with no other
 * members. The static provider produces a new factory per get(). The factory's create null-checks
 * the activity and returns a subcomponent that carries only the app component. The subcomponent's
 * inject writes the injector into the activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.report.ICAReportDateShareActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAReportDateShareActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ICAReportDateShareActivitySubcomponentFactory implements ActivitiesModule_ContributesICAReportDateShareActivity.ICAReportDateShareActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAReportDateShareActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    // No factory is reused: every get() returns a new one tied to the same app component.
    return () -> new ICAReportDateShareActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesICAReportDateShareActivity.ICAReportDateShareActivitySubcomponent create(ICAReportDateShareActivity arg0) {
    // Throws NullPointerException for a null activity; nothing about the activity is kept.
    Preconditions.checkNotNull(arg0);
    return new ICAReportDateShareActivitySubcomponentImpl(appComponent);
  }

  private static final class ICAReportDateShareActivitySubcomponentImpl implements ActivitiesModule_ContributesICAReportDateShareActivity.ICAReportDateShareActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAReportDateShareActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAReportDateShareActivity arg0) {
      injectICAReportDateShareActivity(arg0);
    }

    private ICAReportDateShareActivity injectICAReportDateShareActivity(ICAReportDateShareActivity instance) {
      // The injector comes from the app component, so every activity injected here receives the
      // same app-wide dispatcher.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
