/*
 * Builds the injector for MeasureNewFragment with a MeasureModule made per subcomponent. inject
 * first sets the fragment's android injector through InjectionFragment_MembersInjector. It then
 * builds one SkipRepository from the app's service manager, scheduler and user database providers,
 * and a helper over that repository and a scheduler. From the helper and the fragment given to
 * create it builds the view model, and finally it stores the repository on the fragment.
 */
package com.galvilio.norleRix.di;

import app.norlerix.sync.MeasureModule;
import app.norlerix.sync.MeasureNewFragmentMembersInjector;
import app.norlerix.sync.ProvideHelperFactory;
import app.norlerix.sync.ProvideMeasureViewModelFactory;
import app.norlerix.sync.ProvideRepositoryFactory;
import app.norlerix.sync.SkipRepository;

import com.galvilio.norleRix.ui.tab.main.MeasureNewFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * MeasureNewFragment's subcomponent (FragmentsModule: MeasureModule), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class MeasureNewFragmentSubcomponentFactory implements FragmentsModule_ContributesMeasureNewFragment.MeasureNewFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private MeasureNewFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new MeasureNewFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesMeasureNewFragment.MeasureNewFragmentSubcomponent create(MeasureNewFragment arg0) {
    Preconditions.checkNotNull(arg0);
    // A new MeasureModule is made for each subcomponent. The fragment is kept because the view
    // model factory takes it.
    return new MeasureNewFragmentSubcomponentImpl(appComponent, new MeasureModule(), arg0);
  }

  private static final class MeasureNewFragmentSubcomponentImpl implements FragmentsModule_ContributesMeasureNewFragment.MeasureNewFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final MeasureModule measureModule;

    /**
     * This is the fragment from create. provideMeasureViewModel is given this one, not the
     * argument to inject.
     */
    private final MeasureNewFragment arg0;

    private MeasureNewFragmentSubcomponentImpl(DaggerAppComponent appComponent, MeasureModule measureModuleParam, MeasureNewFragment arg0Param) {
      this.appComponent = appComponent;
      this.measureModule = measureModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(MeasureNewFragment arg0) {
      injectMeasureNewFragment(arg0);
    }

    private MeasureNewFragment injectMeasureNewFragment(MeasureNewFragment instance) {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // One repository is built per inject and kept in a local, so the helper behind the view
      // model and the fragment's repository field share the same object.
      SkipRepository repository = ProvideRepositoryFactory.provideRepository(measureModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      // The scheduler provider is read a second time here for the helper. The view model must be
      // built before the repository is stored, and the code keeps that order.
      MeasureNewFragmentMembersInjector.injectMViewModel(instance, ProvideMeasureViewModelFactory.provideMeasureViewModel(measureModule, arg0, ProvideHelperFactory.provideHelper(measureModule, repository, appComponent.provideSchedulerProvider.get())));
      MeasureNewFragmentMembersInjector.injectRepository(instance, repository);
      return instance;
    }
  }
}
