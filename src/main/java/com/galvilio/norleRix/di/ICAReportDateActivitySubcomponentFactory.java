/*
 * Gives an ICAReportDateActivity the app-wide dispatching Android injector and nothing else. Each
 * get() on the static provider yields a new factory. The factory's create null-checks the activity
 * and returns a subcomponent holding only the app component. That subcomponent's inject performs
 * the single member injection.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.report.ICAReportDateActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAReportDateActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ICAReportDateActivitySubcomponentFactory implements ActivitiesModule_ContributesICAReportDateActivity.ICAReportDateActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAReportDateActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    // Each get() builds a separate factory over the same app component.
    return () -> new ICAReportDateActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesICAReportDateActivity.ICAReportDateActivitySubcomponent create(ICAReportDateActivity arg0) {
    // A null activity throws NullPointerException here; the argument is not otherwise used.
    Preconditions.checkNotNull(arg0);
    return new ICAReportDateActivitySubcomponentImpl(appComponent);
  }

  private static final class ICAReportDateActivitySubcomponentImpl implements ActivitiesModule_ContributesICAReportDateActivity.ICAReportDateActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAReportDateActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAReportDateActivity arg0) {
      injectICAReportDateActivity(arg0);
    }

    private ICAReportDateActivity injectICAReportDateActivity(ICAReportDateActivity instance) {
      // Sets the injector through which this activity's own fragments can be injected.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
