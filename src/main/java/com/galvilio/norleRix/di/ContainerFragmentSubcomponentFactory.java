/*
 * Builds the injector for ContainerFragment. create rejects a null fragment and stores it with the
 * app component and a fresh ContainerModule in a subcomponent. Its inject sets the Android
 * injector, then builds one ContainerDataSourceRepository from the service manager, scheduler and
 * user database. That single repository feeds a use case, with the scheduler, from which the
 * module makes the view model for the stored fragment. The same repository is then also written
 * into the fragment's repository field.
 */
package com.galvilio.norleRix.di;

import app.repository.ContainerFragmentInjector;
import app.repository.ContainerModule;
import app.repository.ContainerUseCaseFactory;
import app.repository.ContainerViewModelFactory2;
import app.repository.RepositoryFactory;
import com.galvilio.norleRix.ui.tab.ContainerDataSourceRepository;

import com.galvilio.norleRix.ui.tab.ContainerFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ContainerFragment's subcomponent (FragmentsModule: ContainerModule), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class ContainerFragmentSubcomponentFactory implements FragmentsModule_ContributesContainerFragment.ContainerFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ContainerFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get returns a new factory that holds only the app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ContainerFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesContainerFragment.ContainerFragmentSubcomponent create(ContainerFragment arg0) {
    Preconditions.checkNotNull(arg0);
    return new ContainerFragmentSubcomponentImpl(appComponent, new ContainerModule(), arg0);
  }

  private static final class ContainerFragmentSubcomponentImpl implements FragmentsModule_ContributesContainerFragment.ContainerFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Made once per create call and passed to all three provider calls during inject.
     */
    private final ContainerModule containerModule;

    /**
     * The fragment given to create. The view model is built for it, whichever instance inject
     * receives.
     */
    private final ContainerFragment arg0;

    private ContainerFragmentSubcomponentImpl(DaggerAppComponent appComponent, ContainerModule containerModuleParam, ContainerFragment arg0Param) {
      this.appComponent = appComponent;
      this.containerModule = containerModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(ContainerFragment arg0) {
      injectContainerFragment(arg0);
    }

    private ContainerFragment injectContainerFragment(ContainerFragment instance) {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Held in a local so the use case behind the view model and the fragment's repository field
      // share one object. A new repository is made on each inject call.
      ContainerDataSourceRepository repository = RepositoryFactory.provideRepository(containerModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      ContainerFragmentInjector.injectMViewModel(instance, ContainerViewModelFactory2.provideViewModel(containerModule, arg0, ContainerUseCaseFactory.provideUseCase(containerModule, repository, appComponent.provideSchedulerProvider.get())));
      // Runs after the view model is set and writes the same repository instance.
      ContainerFragmentInjector.injectRepository(instance, repository);
      return instance;
    }
  }
}
