/*
 * Supplies DynamicFragment with the app component's dispatching Android injector. provider()
 * returns a Provider that builds a new factory on each get(); create() null-checks the fragment
 * and returns a subcomponent that holds just the component; inject() runs a helper that sets the
 * injector via InjectionFragment_MembersInjector and returns the fragment.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicFragment's subcomponent (FragmentsModule, no module), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DynamicFragmentSubcomponentFactory implements FragmentsModule_ContributesDynamicFragment.DynamicFragmentSubcomponent.Factory {
  /**
   * Only the dispatching injector is read from this component.
   */
  private final DaggerAppComponent appComponent;

  private DynamicFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DynamicFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesDynamicFragment.DynamicFragmentSubcomponent create(DynamicFragment arg0) {
    // Null fragments fail here; non-null ones are not stored.
    Preconditions.checkNotNull(arg0);
    return new DynamicFragmentSubcomponentImpl(appComponent);
  }

  private static final class DynamicFragmentSubcomponentImpl implements FragmentsModule_ContributesDynamicFragment.DynamicFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private DynamicFragmentSubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DynamicFragment arg0) {
      injectDynamicFragment(arg0);
    }

    private DynamicFragment injectDynamicFragment(DynamicFragment instance) {
      // Fragment variant of the injector setter, unlike the activity screens that use
      // InjectionActivity_MembersInjector.
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
