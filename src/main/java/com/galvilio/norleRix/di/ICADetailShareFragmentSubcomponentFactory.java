/*
 * Injects ICADetailShareFragment with the dispatching Android injector and a repository. The
 * static provider makes a factory per request, and create rejects a null fragment and pairs a new
 * BaseFragmentModule with the app component. inject sets the Android injector and then hands
 * DetailShareFragmentInjector a repository. That module builds the repository from the component's
 * service manager, scheduler provider and user database.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.fragment.ICADetailShareFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import injection2.DetailShareFragmentInjector;

import javax.inject.Provider;

/**
 * ICADetailShareFragment's subcomponent (FragmentsModule: BaseFragmentModule), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class ICADetailShareFragmentSubcomponentFactory implements FragmentsModule_ContributesICADetailShareFragment.ICADetailShareFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICADetailShareFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get() returns a new factory holding only the component reference.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ICADetailShareFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesICADetailShareFragment.ICADetailShareFragmentSubcomponent create(ICADetailShareFragment arg0) {
    Preconditions.checkNotNull(arg0);
    // Throws NullPointerException for a null fragment before the module is created. The fragment
    // is not kept, since only the module and component are needed later.
    return new ICADetailShareFragmentSubcomponentImpl(appComponent, new BaseFragmentModule());
  }

  private static final class ICADetailShareFragmentSubcomponentImpl implements FragmentsModule_ContributesICADetailShareFragment.ICADetailShareFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final BaseFragmentModule baseFragmentModule;

    private ICADetailShareFragmentSubcomponentImpl(DaggerAppComponent appComponent, BaseFragmentModule baseFragmentModuleParam) {
      this.appComponent = appComponent;
      this.baseFragmentModule = baseFragmentModuleParam;
    }

    @Override
    public void inject(ICADetailShareFragment arg0) {
      injectICADetailShareFragment(arg0);
    }

    private ICADetailShareFragment injectICADetailShareFragment(ICADetailShareFragment instance) {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Apart from the member injector class, this matches the check-in data share fragment's
      // wiring. Every inject call invokes the provides method again.
      DetailShareFragmentInjector.injectRepository(instance, BaseFragmentModule_ProvidesRepositoryFactory.providesRepository(baseFragmentModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
