/*
 * Injects only the Android injector into an ICAMedalDetailShareFragment. The static provider
 * returns a new factory per get(). The factory's create rejects a null fragment and returns a
 * subcomponent that holds just the app component. Its inject writes the app-wide dispatching
 * injector into the fragment. No BaseFragmentModule is created, because nothing besides the
 * injector is set.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalDetailShareFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAMedalDetailShareFragment's subcomponent (FragmentsModule: BaseFragmentModule, whose Repository it does
 * not inject), as Dagger generates it inside DaggerAppComponent.
 */
final class ICAMedalDetailShareFragmentSubcomponentFactory implements FragmentsModule_ContributesICAMedalDetailShareFragment.ICAMedalDetailShareFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAMedalDetailShareFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get() builds a new factory bound to the same app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ICAMedalDetailShareFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesICAMedalDetailShareFragment.ICAMedalDetailShareFragmentSubcomponent create(ICAMedalDetailShareFragment arg0) {
    // A null fragment throws NullPointerException; the fragment is not stored.
    Preconditions.checkNotNull(arg0);
    return new ICAMedalDetailShareFragmentSubcomponentImpl(appComponent);
  }

  private static final class ICAMedalDetailShareFragmentSubcomponentImpl implements FragmentsModule_ContributesICAMedalDetailShareFragment.ICAMedalDetailShareFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAMedalDetailShareFragmentSubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAMedalDetailShareFragment arg0) {
      injectICAMedalDetailShareFragment(arg0);
    }

    private ICAMedalDetailShareFragment injectICAMedalDetailShareFragment(ICAMedalDetailShareFragment instance) {
      // The only member set is the injector the fragment uses to inject its own children.
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
