/*
 * Injects an ICAMedalChallengeMasterShareFragment with the dispatching Android injector and a
 * Repository. The static provider creates a factory per get(), and each factory shares the one app
 * component. The factory's create null-checks the fragment and returns a subcomponent that owns a
 * new BaseFragmentModule. The subcomponent's inject obtains the Repository from that module, using
 * the app component's service manager, scheduler and user database providers, and sets both
 * members on the fragment.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeMasterShareFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import injection2.MedalChallengeMasterShareFragmentInjector;

import javax.inject.Provider;

/**
 * ICAMedalChallengeMasterShareFragment's subcomponent (FragmentsModule: BaseFragmentModule), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class ICAMedalChallengeMasterShareFragmentSubcomponentFactory implements FragmentsModule_ContributesICAMedalChallengeMasterShareFragment.ICAMedalChallengeMasterShareFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAMedalChallengeMasterShareFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    // Every get() yields a distinct factory; any sharing happens only through the captured app
    // component.
    return () -> new ICAMedalChallengeMasterShareFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesICAMedalChallengeMasterShareFragment.ICAMedalChallengeMasterShareFragmentSubcomponent create(ICAMedalChallengeMasterShareFragment arg0) {
    // Throws NullPointerException for a null fragment; the argument is only checked, not retained.
    Preconditions.checkNotNull(arg0);
    // A module instance is created here per call, so each subcomponent has its own
    // BaseFragmentModule.
    return new ICAMedalChallengeMasterShareFragmentSubcomponentImpl(appComponent, new BaseFragmentModule());
  }

  private static final class ICAMedalChallengeMasterShareFragmentSubcomponentImpl implements FragmentsModule_ContributesICAMedalChallengeMasterShareFragment.ICAMedalChallengeMasterShareFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final BaseFragmentModule baseFragmentModule;

    private ICAMedalChallengeMasterShareFragmentSubcomponentImpl(DaggerAppComponent appComponent, BaseFragmentModule baseFragmentModuleParam) {
      this.appComponent = appComponent;
      this.baseFragmentModule = baseFragmentModuleParam;
    }

    @Override
    public void inject(ICAMedalChallengeMasterShareFragment arg0) {
      injectICAMedalChallengeMasterShareFragment(arg0);
    }

    private ICAMedalChallengeMasterShareFragment injectICAMedalChallengeMasterShareFragment(ICAMedalChallengeMasterShareFragment instance) {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The Repository provide method and the three providers are called once per inject call, not
      // once per subcomponent.
      MedalChallengeMasterShareFragmentInjector.injectRepository(instance, BaseFragmentModule_ProvidesRepositoryFactory.providesRepository(baseFragmentModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
