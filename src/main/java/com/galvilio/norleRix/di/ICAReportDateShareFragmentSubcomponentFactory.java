/*
 * Gives an ICAReportDateShareFragment the dispatching Android injector and no other dependency.
 * Each get() on the static provider creates a factory. The factory's create checks the fragment
 * for null, then returns a subcomponent holding only the app component. No BaseFragmentModule is
 * made, since no Repository is injected.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAReportDateShareFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAReportDateShareFragment's subcomponent (FragmentsModule: BaseFragmentModule, whose Repository it does
 * not inject), as Dagger generates it inside DaggerAppComponent.
 */
final class ICAReportDateShareFragmentSubcomponentFactory implements FragmentsModule_ContributesICAReportDateShareFragment.ICAReportDateShareFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAReportDateShareFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    // Every get() creates a new factory; they differ only in identity, all wrapping one app
    // component.
    return () -> new ICAReportDateShareFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesICAReportDateShareFragment.ICAReportDateShareFragmentSubcomponent create(ICAReportDateShareFragment arg0) {
    // A null fragment causes a NullPointerException; the fragment is not retained.
    Preconditions.checkNotNull(arg0);
    return new ICAReportDateShareFragmentSubcomponentImpl(appComponent);
  }

  private static final class ICAReportDateShareFragmentSubcomponentImpl implements FragmentsModule_ContributesICAReportDateShareFragment.ICAReportDateShareFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAReportDateShareFragmentSubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAReportDateShareFragment arg0) {
      injectICAReportDateShareFragment(arg0);
    }

    private ICAReportDateShareFragment injectICAReportDateShareFragment(ICAReportDateShareFragment instance) {
      // The single injection step, which gives the fragment the app component's dispatching
      // injector.
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
