/*
 * Injects an ICAMedalChallengeCityShareFragment with its Android injector and a Repository. The
 * static provider yields a new factory per get(). The factory's create null-checks the fragment
 * and builds a subcomponent holding the app component plus a new BaseFragmentModule. The
 * subcomponent's inject then sets both fields through the member-injector helpers. The Repository
 * comes from BaseFragmentModule, not AppModule, fed by the app component's service manager,
 * scheduler and user database providers.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeCityShareFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import injection2.MedalChallengeCityShareFragmentInjector;

import javax.inject.Provider;

/**
 * ICAMedalChallengeCityShareFragment's subcomponent (FragmentsModule: BaseFragmentModule), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class ICAMedalChallengeCityShareFragmentSubcomponentFactory implements FragmentsModule_ContributesICAMedalChallengeCityShareFragment.ICAMedalChallengeCityShareFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAMedalChallengeCityShareFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ICAMedalChallengeCityShareFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesICAMedalChallengeCityShareFragment.ICAMedalChallengeCityShareFragmentSubcomponent create(ICAMedalChallengeCityShareFragment arg0) {
    // Rejects a null fragment with a NullPointerException; the fragment itself is not kept.
    Preconditions.checkNotNull(arg0);
    // A separate BaseFragmentModule is made for each create call, so no two subcomponents share a
    // module instance.
    return new ICAMedalChallengeCityShareFragmentSubcomponentImpl(appComponent, new BaseFragmentModule());
  }

  private static final class ICAMedalChallengeCityShareFragmentSubcomponentImpl implements FragmentsModule_ContributesICAMedalChallengeCityShareFragment.ICAMedalChallengeCityShareFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Module handed to the Repository provide method; it stays fixed for this subcomponent's
     * lifetime.
     */
    private final BaseFragmentModule baseFragmentModule;

    private ICAMedalChallengeCityShareFragmentSubcomponentImpl(DaggerAppComponent appComponent, BaseFragmentModule baseFragmentModuleParam) {
      this.appComponent = appComponent;
      this.baseFragmentModule = baseFragmentModuleParam;
    }

    @Override
    public void inject(ICAMedalChallengeCityShareFragment arg0) {
      injectICAMedalChallengeCityShareFragment(arg0);
    }

    private ICAMedalChallengeCityShareFragment injectICAMedalChallengeCityShareFragment(ICAMedalChallengeCityShareFragment instance) {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The provide method runs again on each inject call, and each of the three app-level
      // providers is asked for its value at that time.
      MedalChallengeCityShareFragmentInjector.injectRepository(instance, BaseFragmentModule_ProvidesRepositoryFactory.providesRepository(baseFragmentModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
