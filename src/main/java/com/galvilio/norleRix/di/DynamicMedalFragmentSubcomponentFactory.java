/*
 * Gives dagger-android an injector for DynamicMedalFragment, a fragment rather than an activity,
 * so the fragment-side members injector is used. provider yields factories over one app component,
 * and create checks the fragment and returns a subcomponent. inject stores the app component's
 * dispatching injector in the fragment's androidInjector member and sets no other member.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicMedalFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicMedalFragment's subcomponent (FragmentsModule, no module), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DynamicMedalFragmentSubcomponentFactory implements FragmentsModule_ContributesDynamicMedalFragment.DynamicMedalFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private DynamicMedalFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DynamicMedalFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesDynamicMedalFragment.DynamicMedalFragmentSubcomponent create(DynamicMedalFragment arg0) {
    Preconditions.checkNotNull(arg0);
    // One new subcomponent per create call; it holds no state besides the shared app component.
    return new DynamicMedalFragmentSubcomponentImpl(appComponent);
  }

  private static final class DynamicMedalFragmentSubcomponentImpl implements FragmentsModule_ContributesDynamicMedalFragment.DynamicMedalFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private DynamicMedalFragmentSubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DynamicMedalFragment arg0) {
      injectDynamicMedalFragment(arg0);
    }

    private DynamicMedalFragment injectDynamicMedalFragment(DynamicMedalFragment instance) {
      // Writes only the androidInjector member, through the fragment-side members injector; the
      // returned fragment is the argument itself and inject discards it.
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
