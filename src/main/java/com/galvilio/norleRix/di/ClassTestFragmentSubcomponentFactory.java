/*
 * Builds the injector for ClassTestFragment. create rejects a null fragment and stores it with the
 * app component and a fresh ClassTestFragmentModule in a subcomponent. Its inject sets the Android
 * injector from the app component. It then fills mViewModel entirely from the module: repository,
 * then action processor holder, then view model for the stored fragment. None of the app
 * component's service manager, scheduler or database providers is used.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.test.ClassTestFragment;
import com.galvilio.norleRix.ui.tab.test.ClassTestFragmentModule;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ClassTestFragment's subcomponent (ClassTestFragmentModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ClassTestFragmentSubcomponentFactory implements FragmentsModule_ContributesClassTestFragment.ClassTestFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ClassTestFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get makes a new factory with only the app component as state.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ClassTestFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesClassTestFragment.ClassTestFragmentSubcomponent create(ClassTestFragment arg0) {
    Preconditions.checkNotNull(arg0);
    return new ClassTestFragmentSubcomponentImpl(appComponent, new ClassTestFragmentModule(), arg0);
  }

  private static final class ClassTestFragmentSubcomponentImpl implements FragmentsModule_ContributesClassTestFragment.ClassTestFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * One module per create call; it supplies all three steps of the view model chain.
     */
    private final ClassTestFragmentModule module;

    /**
     * The fragment given to create, which the view model is built for.
     */
    private final ClassTestFragment arg0;

    private ClassTestFragmentSubcomponentImpl(DaggerAppComponent appComponent, ClassTestFragmentModule moduleParam, ClassTestFragment arg0Param) {
      this.appComponent = appComponent;
      this.module = moduleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(ClassTestFragment arg0) {
      injectClassTestFragment(arg0);
    }

    /**
     * Sets the injector first. It then writes the view model field directly, building a new
     * repository, processor holder and view model on each call, and returns the same instance.
     */
    private ClassTestFragment injectClassTestFragment(ClassTestFragment instance) {
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      instance.mViewModel = module.providesViewModel(arg0, module.providesActionProcessorHolder(module.providesRepository()));
      return instance;
    }
  }
}
