/*
 * Provides member injection for GroupSettingActivity. A new factory comes from the static provider
 * on each request. create checks the activity and wraps it with a fresh GroupSettingActivityModule
 * in a subcomponent. inject fills in the Android injector and then the view model, which the
 * module builds from the activity kept at create time and an action processor holder wrapping a
 * repository over app-wide services.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.group.setting.GroupSettingActivity;
import com.galvilio.norleRix.ui.group.setting.GroupSettingActivityModule;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * GroupSettingActivity's subcomponent (ActivitiesModule: GroupSettingModule, which includes
 * GroupSettingActivityModule), as Dagger generates it inside DaggerAppComponent.
 */
final class GroupSettingActivitySubcomponentFactory implements ActivitiesModule_ContributesGroupSettingActivity.GroupSettingActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private GroupSettingActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new GroupSettingActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesGroupSettingActivity.GroupSettingActivitySubcomponent create(GroupSettingActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // A new module per activity, so no module state is shared between two injected instances.
    return new GroupSettingActivitySubcomponentImpl(appComponent, new GroupSettingActivityModule(), arg0);
  }

  private static final class GroupSettingActivitySubcomponentImpl implements ActivitiesModule_ContributesGroupSettingActivity.GroupSettingActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final GroupSettingActivityModule module;

    private final GroupSettingActivity arg0;

    private GroupSettingActivitySubcomponentImpl(DaggerAppComponent appComponent, GroupSettingActivityModule moduleParam, GroupSettingActivity arg0Param) {
      this.appComponent = appComponent;
      this.module = moduleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(GroupSettingActivity arg0) {
      injectGroupSettingActivity(arg0);
    }

    private GroupSettingActivity injectGroupSettingActivity(GroupSettingActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Built from the inside out. The repository comes from the service manager, scheduler
      // provider and user database; the holder from that repository and the scheduler provider;
      // the view model from the create-time activity and the holder. Because the stored activity
      // is used, create and inject need to receive the same object.
      instance.mViewModel = module.providesViewModel(arg0,
          module.providesActionProcessorHolder(
              module.providesRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
              appComponent.provideSchedulerProvider.get()));
      return instance;
    }
  }
}
