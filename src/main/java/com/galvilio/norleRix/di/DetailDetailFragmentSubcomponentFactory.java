/*
 * Injects a DetailDetailFragment's fields. provider() gives the app component's map a Provider
 * that makes a new factory on each get(). create() checks the fragment and returns a subcomponent
 * holding only the app component, and inject() fills the fragment's fields. There is no per-screen
 * module. The repository comes from AppModule's static provideRepository, fed the app component's
 * module and its shared service manager, scheduler and user database.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.detail_video.DetailDetailFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DetailDetailFragment's subcomponent (FragmentsModule, no module), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DetailDetailFragmentSubcomponentFactory implements FragmentsModule_ContributesDetailDetailFragment.DetailDetailFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private DetailDetailFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get() yields a new stateless factory bound to the same app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DetailDetailFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesDetailDetailFragment.DetailDetailFragmentSubcomponent create(DetailDetailFragment arg0) {
    // A null fragment throws NullPointerException; the fragment itself is not kept by the
    // subcomponent.
    Preconditions.checkNotNull(arg0);
    return new DetailDetailFragmentSubcomponentImpl(appComponent);
  }

  private static final class DetailDetailFragmentSubcomponentImpl implements FragmentsModule_ContributesDetailDetailFragment.DetailDetailFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private DetailDetailFragmentSubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DetailDetailFragment arg0) {
      injectDetailDetailFragment(arg0);
    }

    private DetailDetailFragment injectDetailDetailFragment(DetailDetailFragment instance) {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Calls the AppModule method directly rather than through a cached provider, so it runs on
      // every injection and nothing here keeps its result. Its three inputs are the component's
      // cached singletons.
      instance.repository = AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      return instance;
    }
  }
}
