/*
 * Builds the injector for MineNewFragment without a separate subcomponent class. create
 * null-checks the fragment and returns a lambda as the subcomponent. Each call of that lambda
 * makes a DeviceMgrModule, sets the android injector, builds a repository from the app's three
 * providers, and builds the view model over a processor holder. It then stores that same
 * repository on the fragment.
 */
package com.galvilio.norleRix.di;

import app.actions.DeviceMgrRepository;
import app.devicemgr.di.DeviceMgrModule;

import com.galvilio.norleRix.ui.tab.mine.mine.MineNewFragment;
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * MineNewFragment's subcomponent (FragmentsModule: DeviceMgrModule), as Dagger
 * generates it inside DaggerAppComponent.
 */
final class MineNewFragmentSubcomponentFactory implements FragmentsModule_ContributesMineNewFragment.MineNewFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private MineNewFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new MineNewFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesMineNewFragment.MineNewFragmentSubcomponent create(MineNewFragment arg0) {
    Preconditions.checkNotNull(arg0);
    // The subcomponent is a lambda for its single inject method. A new DeviceMgrModule is made on
    // every inject call, not once per create.
    return instance -> {
      DeviceMgrModule deviceMgrModule = new DeviceMgrModule();
      InjectionFragment_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      DeviceMgrRepository repository = deviceMgrModule.provideRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      // The view model is built with arg0, the fragment passed to create. The fields are set on
      // instance, the fragment passed to inject.
      instance.mViewModel = deviceMgrModule.provideDeviceMgrViewModel(arg0, deviceMgrModule.provideProcessorHolder(repository, appComponent.provideSchedulerProvider.get()));
      // The repository passed to the processor holder is the same object stored here.
      instance.repository = repository;
    };
  }
}
