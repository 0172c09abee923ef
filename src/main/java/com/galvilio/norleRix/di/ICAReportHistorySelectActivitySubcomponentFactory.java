/*
 * Injects only the dispatching Android injector into an ICAReportHistorySelectActivity. The static
 * provider makes a new factory on each get(). The factory's create null-checks the activity and
 * returns a subcomponent that keeps just the app component. Each inject call through that
 * subcomponent copies the app component's injector into the activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.report.ICAReportHistorySelectActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAReportHistorySelectActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ICAReportHistorySelectActivitySubcomponentFactory implements ActivitiesModule_ContributesICAReportHistorySelectActivity.ICAReportHistorySelectActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAReportHistorySelectActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    // Each get() yields a fresh factory that captures the same app component.
    return () -> new ICAReportHistorySelectActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesICAReportHistorySelectActivity.ICAReportHistorySelectActivitySubcomponent create(ICAReportHistorySelectActivity arg0) {
    // Rejects a null activity with NullPointerException; the activity is only checked.
    Preconditions.checkNotNull(arg0);
    return new ICAReportHistorySelectActivitySubcomponentImpl(appComponent);
  }

  private static final class ICAReportHistorySelectActivitySubcomponentImpl implements ActivitiesModule_ContributesICAReportHistorySelectActivity.ICAReportHistorySelectActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAReportHistorySelectActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAReportHistorySelectActivity arg0) {
      injectICAReportHistorySelectActivity(arg0);
    }

    private ICAReportHistorySelectActivity injectICAReportHistorySelectActivity(ICAReportHistorySelectActivity instance) {
      // Only this member is injected, so the activity receives no Repository from this
      // subcomponent.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
