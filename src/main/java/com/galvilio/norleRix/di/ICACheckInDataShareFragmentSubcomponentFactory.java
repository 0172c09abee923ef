/*
 * Injects ICACheckInDataShareFragment with the dispatching Android injector and a repository. The
 * static provider yields a new factory per request, and create rejects a null fragment and builds
 * a subcomponent holding the app component and a new BaseFragmentModule. inject sets the
 * fragment's Android injector and then passes a repository to CheckInDataShareFragmentInjector.
 * The module's provides method builds that repository from the component's service manager,
 * scheduler provider and user database.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICACheckInDataShareFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import injection2.CheckInDataShareFragmentInjector;

import javax.inject.Provider;

/**
 * ICACheckInDataShareFragment's subcomponent (FragmentsModule: BaseFragmentModule), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class ICACheckInDataShareFragmentSubcomponentFactory implements FragmentsModule_ContributesICACheckInDataShareFragment.ICACheckInDataShareFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICACheckInDataShareFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ICACheckInDataShareFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesICACheckInDataShareFragment.ICACheckInDataShareFragmentSubcomponent create(ICACheckInDataShareFragment arg0) {
    Preconditions.checkNotNull(arg0);
    // A fresh BaseFragmentModule per fragment, so the module instance is never shared between
    // fragments; the fragment itself is not stored.
    return new ICACheckInDataShareFragmentSubcomponentImpl(appComponent, new BaseFragmentModule());
  }

  private static final class ICACheckInDataShareFragmentSubcomponentImpl implements FragmentsModule_ContributesICACheckInDataShareFragment.ICACheckInDataShareFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Held only to be passed to the repository provides method on each inject.
     */
    private final BaseFragmentModule baseFragmentModule;

    private ICACheckInDataShareFragmentSubcomponentImpl(DaggerAppComponent appComponent, BaseFragmentModule baseFragmentModuleParam) {
      this.appComponent = appComponent;
      this.baseFragmentModule = baseFragmentModuleParam;
    }

    @Override
    public void inject(ICACheckInDataShareFragment arg0) {
      injectICACheckInDataShareFragment(arg0);
    }

    private ICACheckInDataShareFragment injectICACheckInDataShareFragment(ICACheckInDataShareFragment instance) {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The repository provides method is called on every inject call with the providers' current
      // values; nothing is kept between calls.
      CheckInDataShareFragmentInjector.injectRepository(instance, BaseFragmentModule_ProvidesRepositoryFactory.providesRepository(baseFragmentModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
