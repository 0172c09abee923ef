/*
 * Supplies member injection for GroupCreateActivity. The static provider yields a new factory per
 * request; create checks the activity and pairs it with a new GroupCreateModule; inject sets the
 * Android injector and then the view model. The view model is assembled from the inside out by the
 * module. First comes a repository over the app component's service manager, scheduler provider
 * and user database, then a processor holder over that repository and the scheduler provider, and
 * last the view model over the activity and the holder.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.group.create.GroupCreateActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;
import group.create.GroupCreateModule;

import javax.inject.Provider;

/**
 * GroupCreateActivity's subcomponent (ActivitiesModule: GroupCreateModule), as Dagger generates it
 * inside DaggerAppComponent.
 */
final class GroupCreateActivitySubcomponentFactory implements ActivitiesModule_ContributesGroupCreateActivity.GroupCreateActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private GroupCreateActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new GroupCreateActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesGroupCreateActivity.GroupCreateActivitySubcomponent create(GroupCreateActivity arg0) {
    // A null activity throws NullPointerException here, so no module is created for it.
    Preconditions.checkNotNull(arg0);
    return new GroupCreateActivitySubcomponentImpl(appComponent, new GroupCreateModule(), arg0);
  }

  private static final class GroupCreateActivitySubcomponentImpl implements ActivitiesModule_ContributesGroupCreateActivity.GroupCreateActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final GroupCreateModule module;

    private final GroupCreateActivity arg0;

    private GroupCreateActivitySubcomponentImpl(DaggerAppComponent appComponent, GroupCreateModule moduleParam, GroupCreateActivity arg0Param) {
      this.appComponent = appComponent;
      this.module = moduleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(GroupCreateActivity arg0) {
      injectGroupCreateActivity(arg0);
    }

    private GroupCreateActivity injectGroupCreateActivity(GroupCreateActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Each inject call runs the whole chain again and asks the app component's providers anew.
      // The scheduler provider is requested twice, once for the repository and once for the
      // holder; whether those are one object depends on that provider.
      instance.mViewModel = module.provideViewModel(arg0,
          module.provideProcessorHolder(
              module.provideRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
              appComponent.provideSchedulerProvider.get()));
      return instance;
    }
  }
}
