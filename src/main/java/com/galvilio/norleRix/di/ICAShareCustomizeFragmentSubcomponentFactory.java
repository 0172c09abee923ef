/*
 * Gives an ICAShareCustomizeFragment the app-wide dispatching Android injector and nothing more.
 * Each get() on the static provider returns a new factory. The factory's create null-checks the
 * fragment and builds a subcomponent holding only the app component. That subcomponent's inject
 * sets the injector on the fragment. No BaseFragmentModule is created, because no Repository is
 * injected.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.customize.ICAShareCustomizeFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAShareCustomizeFragment's subcomponent (FragmentsModule: BaseFragmentModule, whose Repository it does
 * not inject), as Dagger generates it inside DaggerAppComponent.
 */
final class ICAShareCustomizeFragmentSubcomponentFactory implements FragmentsModule_ContributesICAShareCustomizeFragment.ICAShareCustomizeFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAShareCustomizeFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    // A new factory per get(), each one sharing the captured app component.
    return () -> new ICAShareCustomizeFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesICAShareCustomizeFragment.ICAShareCustomizeFragmentSubcomponent create(ICAShareCustomizeFragment arg0) {
    // Throws NullPointerException when the fragment is null; the fragment is not stored.
    Preconditions.checkNotNull(arg0);
    return new ICAShareCustomizeFragmentSubcomponentImpl(appComponent);
  }

  private static final class ICAShareCustomizeFragmentSubcomponentImpl implements FragmentsModule_ContributesICAShareCustomizeFragment.ICAShareCustomizeFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAShareCustomizeFragmentSubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAShareCustomizeFragment arg0) {
      injectICAShareCustomizeFragment(arg0);
    }

    private ICAShareCustomizeFragment injectICAShareCustomizeFragment(ICAShareCustomizeFragment instance) {
      // The injector lets this fragment inject any fragments nested inside it.
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
