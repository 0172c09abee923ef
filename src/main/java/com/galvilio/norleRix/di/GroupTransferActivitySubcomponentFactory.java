/*
 * Performs member injection for GroupTransferActivity. The static provider gives a new factory per
 * call, and create rejects null and stores the activity and a new GroupTransferActivityModule in a
 * subcomponent. inject sets the Android injector first and the view model second. The module's
 * three provides methods are chained: the repository feeds the action processor holder, and the
 * holder feeds the view model.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.group.transfer.GroupTransferActivity;
import com.galvilio.norleRix.ui.group.transfer.GroupTransferActivityModule;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * GroupTransferActivity's subcomponent (ActivitiesModule: GroupTransferModule, which includes
 * GroupTransferActivityModule), as Dagger generates it inside DaggerAppComponent.
 */
final class GroupTransferActivitySubcomponentFactory implements ActivitiesModule_ContributesGroupTransferActivity.GroupTransferActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private GroupTransferActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each Provider.get() creates another factory; the factories differ only by identity, since each
   * holds just the shared component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new GroupTransferActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesGroupTransferActivity.GroupTransferActivitySubcomponent create(GroupTransferActivity arg0) {
    Preconditions.checkNotNull(arg0);
    return new GroupTransferActivitySubcomponentImpl(appComponent, new GroupTransferActivityModule(), arg0);
  }

  private static final class GroupTransferActivitySubcomponentImpl implements ActivitiesModule_ContributesGroupTransferActivity.GroupTransferActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final GroupTransferActivityModule module;

    private final GroupTransferActivity arg0;

    private GroupTransferActivitySubcomponentImpl(DaggerAppComponent appComponent, GroupTransferActivityModule moduleParam, GroupTransferActivity arg0Param) {
      this.appComponent = appComponent;
      this.module = moduleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(GroupTransferActivity arg0) {
      injectGroupTransferActivity(arg0);
    }

    private GroupTransferActivity injectGroupTransferActivity(GroupTransferActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Nothing here is cached: every inject call asks the app component for the service manager,
      // the scheduler provider twice and the user database, and calls all three module methods
      // again. The view model gets the activity from create, so a different object passed to
      // inject would get a view model built for the first one.
      instance.mViewModel = module.providesViewModel(arg0,
          module.providesActionProcessorHolder(
              module.providesRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
              appComponent.provideSchedulerProvider.get()));
      return instance;
    }
  }
}
