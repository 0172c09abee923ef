/*
 * Builds the injector for ChartNewFragment. create rejects a null fragment and stores it with the
 * app component and a fresh ChartNewModule in a subcomponent. Its inject sets the fragment's
 * Android injector, then builds one SkipChartRepository from the service manager, scheduler and
 * user database. That single repository feeds a processor holder, with the scheduler, and the
 * chart view model. The same repository is also written into the fragment's repository field.
 */
package com.galvilio.norleRix.di;

import app.chart.ChartNewFragmentInjector;
import app.chart.ChartNewModule;
import app.chart.ChartNewViewModelFactory;
import app.chart.ModuleViewModelFactory;
import app.chart.RepositoryProviderFactory;
import app.chart.SkipChartRepository;

import com.galvilio.norleRix.ui.tab.chart.ChartNewFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ChartNewFragment's subcomponent (FragmentsModule: ChartNewModule), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class ChartNewFragmentSubcomponentFactory implements FragmentsModule_ContributesChartNewFragment.ChartNewFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ChartNewFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get returns a new factory; only the app component is held.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ChartNewFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesChartNewFragment.ChartNewFragmentSubcomponent create(ChartNewFragment arg0) {
    Preconditions.checkNotNull(arg0);
    return new ChartNewFragmentSubcomponentImpl(appComponent, new ChartNewModule(), arg0);
  }

  private static final class ChartNewFragmentSubcomponentImpl implements FragmentsModule_ContributesChartNewFragment.ChartNewFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final ChartNewModule chartNewModule;

    /**
     * The fragment given to create. The chart view model is built for this one, not for the
     * instance inject receives.
     */
    private final ChartNewFragment arg0;

    private ChartNewFragmentSubcomponentImpl(DaggerAppComponent appComponent, ChartNewModule chartNewModuleParam, ChartNewFragment arg0Param) {
      this.appComponent = appComponent;
      this.chartNewModule = chartNewModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(ChartNewFragment arg0) {
      injectChartNewFragment(arg0);
    }

    private ChartNewFragment injectChartNewFragment(ChartNewFragment instance) {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Kept in a local so the processor holder behind the view model and the fragment's own
      // repository field share one object. A new one is made on every inject call.
      SkipChartRepository repository = RepositoryProviderFactory.provideRepository(chartNewModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      ChartNewFragmentInjector.injectMViewModel(instance, ChartNewViewModelFactory.provideChartViewModel(chartNewModule, arg0, ModuleViewModelFactory.provideProcessorHolder(chartNewModule, repository, appComponent.provideSchedulerProvider.get())));
      // Comes after the view model, with the same repository object.
      ChartNewFragmentInjector.injectRepository(instance, repository);
      return instance;
    }
  }
}
