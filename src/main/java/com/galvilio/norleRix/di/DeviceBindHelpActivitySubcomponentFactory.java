/*
 * Supplies DeviceBindHelpActivity with the app component's dispatching Android injector and
 * nothing else. provider() yields a new factory per get(), create() null-checks the activity and
 * returns a subcomponent that keeps just the component, and inject() sets that single field
 * through InjectionActivity_MembersInjector.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.scan.DeviceBindHelpActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DeviceBindHelpActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DeviceBindHelpActivitySubcomponentFactory implements ActivitiesModule_ContributesDeviceBindHelpActivity.DeviceBindHelpActivitySubcomponent.Factory {
  /**
   * Read only for its dispatching injector; no module or other provider of the component is used
   * by this screen.
   */
  private final DaggerAppComponent appComponent;

  private DeviceBindHelpActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DeviceBindHelpActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDeviceBindHelpActivity.DeviceBindHelpActivitySubcomponent create(DeviceBindHelpActivity arg0) {
    // Fails fast on a null activity; the argument is otherwise unused here.
    Preconditions.checkNotNull(arg0);
    return new DeviceBindHelpActivitySubcomponentImpl(appComponent);
  }

  private static final class DeviceBindHelpActivitySubcomponentImpl implements ActivitiesModule_ContributesDeviceBindHelpActivity.DeviceBindHelpActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DeviceBindHelpActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DeviceBindHelpActivity arg0) {
      injectDeviceBindHelpActivity(arg0);
    }

    private DeviceBindHelpActivity injectDeviceBindHelpActivity(DeviceBindHelpActivity instance) {
      // The only member set, so this activity gets no repository or view model from this
      // subcomponent.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
