/*
 * Gives an ICAStatisticTotalShareFragment the dispatching Android injector and no Repository. The
 * static provider builds a new factory per get(). The factory's create null-checks the fragment
 * and returns a subcomponent that holds just the app component. The subcomponent's inject performs
 * the single member injection. No BaseFragmentModule instance is created here, because no member
 * depends on one.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAStatisticTotalShareFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAStatisticTotalShareFragment's subcomponent (FragmentsModule: BaseFragmentModule, whose Repository it does
 * not inject), as Dagger generates it inside DaggerAppComponent.
 */
final class ICAStatisticTotalShareFragmentSubcomponentFactory implements FragmentsModule_ContributesICAStatisticTotalShareFragment.ICAStatisticTotalShareFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAStatisticTotalShareFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    // Each get() returns a new factory bound to the same app component.
    return () -> new ICAStatisticTotalShareFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesICAStatisticTotalShareFragment.ICAStatisticTotalShareFragmentSubcomponent create(ICAStatisticTotalShareFragment arg0) {
    // A null fragment makes create throw NullPointerException; the fragment is not kept.
    Preconditions.checkNotNull(arg0);
    return new ICAStatisticTotalShareFragmentSubcomponentImpl(appComponent);
  }

  private static final class ICAStatisticTotalShareFragmentSubcomponentImpl implements FragmentsModule_ContributesICAStatisticTotalShareFragment.ICAStatisticTotalShareFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAStatisticTotalShareFragmentSubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAStatisticTotalShareFragment arg0) {
      injectICAStatisticTotalShareFragment(arg0);
    }

    private ICAStatisticTotalShareFragment injectICAStatisticTotalShareFragment(ICAStatisticTotalShareFragment instance) {
      // Only the injector is set, and it comes from the shared app component.
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
