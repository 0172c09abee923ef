/*
 * Supplies an ICAMedalChallengeDuanShareFragment with the app-wide Android injector and a
 * Repository. Calling get() on the static provider creates a new factory. Its create checks the
 * fragment for null, then pairs the app component with a new BaseFragmentModule in a subcomponent.
 * Each inject call builds the Repository from that module and the app component's service manager,
 * scheduler and user database providers, then writes both values into the fragment.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeDuanShareFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import injection2.MedalChallengeDuanShareFragmentInjector;

import javax.inject.Provider;

/**
 * ICAMedalChallengeDuanShareFragment's subcomponent (FragmentsModule: BaseFragmentModule), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class ICAMedalChallengeDuanShareFragmentSubcomponentFactory implements FragmentsModule_ContributesICAMedalChallengeDuanShareFragment.ICAMedalChallengeDuanShareFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAMedalChallengeDuanShareFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ICAMedalChallengeDuanShareFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesICAMedalChallengeDuanShareFragment.ICAMedalChallengeDuanShareFragmentSubcomponent create(ICAMedalChallengeDuanShareFragment arg0) {
    // A null fragment stops here with a NullPointerException; otherwise the argument is unused.
    Preconditions.checkNotNull(arg0);
    // The BaseFragmentModule is new per create call, so module state is never shared across
    // subcomponents.
    return new ICAMedalChallengeDuanShareFragmentSubcomponentImpl(appComponent, new BaseFragmentModule());
  }

  private static final class ICAMedalChallengeDuanShareFragmentSubcomponentImpl implements FragmentsModule_ContributesICAMedalChallengeDuanShareFragment.ICAMedalChallengeDuanShareFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Kept so every inject through this subcomponent uses the same module for its Repository.
     */
    private final BaseFragmentModule baseFragmentModule;

    private ICAMedalChallengeDuanShareFragmentSubcomponentImpl(DaggerAppComponent appComponent, BaseFragmentModule baseFragmentModuleParam) {
      this.appComponent = appComponent;
      this.baseFragmentModule = baseFragmentModuleParam;
    }

    @Override
    public void inject(ICAMedalChallengeDuanShareFragment arg0) {
      injectICAMedalChallengeDuanShareFragment(arg0);
    }

    private ICAMedalChallengeDuanShareFragment injectICAMedalChallengeDuanShareFragment(ICAMedalChallengeDuanShareFragment instance) {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // A Repository is requested anew on each injection rather than cached in this subcomponent.
      MedalChallengeDuanShareFragmentInjector.injectRepository(instance, BaseFragmentModule_ProvidesRepositoryFactory.providesRepository(baseFragmentModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
