/*
 * Supplies the injector for ModifyPasswordActivity. create null-checks the activity and returns a
 * subcomponent holding only the app component. Each inject call then sets the base-class
 * dispatching injector, followed by a repository that AppModule builds from the app component's
 * service manager, scheduler and user database providers.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.modify.ModifyPasswordActivity;
import com.galvilio.norleRix.ui.modify.ModifyPasswordActivity_MembersInjector;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ModifyPasswordActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ModifyPasswordActivitySubcomponentFactory implements ActivitiesModule_ContributesModifyPasswordActivity.ModifyPasswordActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ModifyPasswordActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * A new factory per get(), all sharing one app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new ModifyPasswordActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesModifyPasswordActivity.ModifyPasswordActivitySubcomponent create(ModifyPasswordActivity arg0) {
    // Rejects a null activity; the activity itself is not kept, since nothing injected depends on
    // it.
    Preconditions.checkNotNull(arg0);
    return new ModifyPasswordActivitySubcomponentImpl(appComponent);
  }

  private static final class ModifyPasswordActivitySubcomponentImpl implements ActivitiesModule_ContributesModifyPasswordActivity.ModifyPasswordActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ModifyPasswordActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ModifyPasswordActivity arg0) {
      injectModifyPasswordActivity(arg0);
    }

    private ModifyPasswordActivity injectModifyPasswordActivity(ModifyPasswordActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // provideRepository runs on every inject call, with fresh get() calls on the three
      // providers. Nothing is cached in this subcomponent, so whether two injections share a
      // repository depends on AppModule and on the providers' scopes.
      ModifyPasswordActivity_MembersInjector.injectRepository(instance, AppModule_ProvideRepositoryFactory.provideRepository(appComponent.appModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
      return instance;
    }
  }
}
