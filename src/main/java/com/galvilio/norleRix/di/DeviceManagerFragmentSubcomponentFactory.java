/*
 * Injects DeviceManagerFragment with the dispatching Android injector and a view model assembled
 * through DeviceManagerFragmentProvider. The factory's create() null-checks the fragment, then
 * stores it alongside a new DeviceManagerFragmentProvider in the subcomponent. inject() builds a
 * DeviceManagerFragment_MembersInjector from two lambdas and applies it to the fragment; the view
 * model lambda chains repository, processor holder and view model in that order.
 */
package com.galvilio.norleRix.di;

import app.actions.DeviceManagerFragmentProvider;

import com.galvilio.norleRix.ui.tab.mine.device.DeviceManagerFragment;
import com.galvilio.norleRix.ui.tab.mine.device.DeviceManagerFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DeviceManagerFragment's subcomponent (DeviceManagerFragmentProvider), as Dagger generates it
 * inside DaggerAppComponent.
 */
final class DeviceManagerFragmentSubcomponentFactory implements FragmentsModule_ContributesDeviceManagerFragment.DeviceManagerFragmentSubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private DeviceManagerFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DeviceManagerFragmentSubcomponentFactory(appComponent);
  }

  @Override
  public FragmentsModule_ContributesDeviceManagerFragment.DeviceManagerFragmentSubcomponent create(DeviceManagerFragment arg0) {
    Preconditions.checkNotNull(arg0);
    return new DeviceManagerFragmentSubcomponentImpl(appComponent, new DeviceManagerFragmentProvider(), arg0);
  }

  private static final class DeviceManagerFragmentSubcomponentImpl implements FragmentsModule_ContributesDeviceManagerFragment.DeviceManagerFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Module instance whose provideRepository, provideProcessorHolder and provideViewModel methods
     * form the view model chain.
     */
    private final DeviceManagerFragmentProvider provider;

    /**
     * The fragment given to create(), captured as this.arg0 by the view model lambda.
     */
    private final DeviceManagerFragment arg0;

    private DeviceManagerFragmentSubcomponentImpl(DaggerAppComponent appComponent, DeviceManagerFragmentProvider providerParam, DeviceManagerFragment arg0Param) {
      this.appComponent = appComponent;
      this.provider = providerParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(DeviceManagerFragment arg0) {
      // The scheduler provider is read twice, once for the repository and once for the processor
      // holder; the view model is made for this.arg0, while injectMembers writes into the
      // parameter.
      DeviceManagerFragment_MembersInjector.create(appComponent::getDispatchingAndroidInjectorOfObject, () -> provider.provideViewModel(this.arg0,
          provider.provideProcessorHolder(provider.provideRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get()))).injectMembers(arg0);
    }
  }
}
