/*
 * Injects EmailModifyStep1Activity with its dispatching injector and a view model assembled from
 * EmailModifyStep1Module via the Step1Module factories. Each subcomponent owns one module and the
 * activity given to create. On inject it sets androidInjector, then builds a database-backed
 * repository from the service manager, scheduler and user database. It wraps that in a repository
 * that also takes a scheduler and passes the result, with the stored activity, to the view-model
 * factory, whose output goes into mViewModel.
 */
package com.galvilio.norleRix.di;

import app.account.flow.EmailModifyStep1Activity_MembersInjector;
import app.account.flow.EmailModifyStep1Module;
import app.account.flow.Step1Module_ProvideRepositoryFactory;
import app.account.flow.Step1Module_ProvideRepositoryWithDbFactory;
import app.account.flow.Step1Module_ProvideViewModelFactory;

import com.galvilio.norleRix.ui.email.EmailModifyStep1Activity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * EmailModifyStep1Activity's subcomponent (ActivitiesModule: EmailModifyStep1Module), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class EmailModifyStep1ActivitySubcomponentFactory implements ActivitiesModule_ContributesEmailModifyStep1Activity.EmailModifyStep1ActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private EmailModifyStep1ActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new EmailModifyStep1ActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesEmailModifyStep1Activity.EmailModifyStep1ActivitySubcomponent create(EmailModifyStep1Activity arg0) {
    Preconditions.checkNotNull(arg0);
    // A new EmailModifyStep1Module for each subcomponent, so no module state carries over between
    // activity instances.
    return new EmailModifyStep1ActivitySubcomponentImpl(appComponent, new EmailModifyStep1Module(), arg0);
  }

  private static final class EmailModifyStep1ActivitySubcomponentImpl implements ActivitiesModule_ContributesEmailModifyStep1Activity.EmailModifyStep1ActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final EmailModifyStep1Module emailModifyStep1Module;

    /**
     * Captured at create time and used as the view model's activity argument in place of the
     * inject parameter of the same name.
     */
    private final EmailModifyStep1Activity arg0;

    private EmailModifyStep1ActivitySubcomponentImpl(DaggerAppComponent appComponent, EmailModifyStep1Module emailModifyStep1ModuleParam, EmailModifyStep1Activity arg0Param) {
      this.appComponent = appComponent;
      this.emailModifyStep1Module = emailModifyStep1ModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(EmailModifyStep1Activity arg0) {
      injectEmailModifyStep1Activity(arg0);
    }

    private EmailModifyStep1Activity injectEmailModifyStep1Activity(EmailModifyStep1Activity instance) {
      // Done before the view model is built, so androidInjector is already set even if a provide
      // call below throws.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Reads inside-out: provideRepositoryWithDb, then provideRepository, then provideViewModel.
      // The scheduler provider is queried once for each of the first two.
      EmailModifyStep1Activity_MembersInjector.injectMViewModel(instance, Step1Module_ProvideViewModelFactory.provideViewModel(emailModifyStep1Module, arg0, Step1Module_ProvideRepositoryFactory.provideRepository(emailModifyStep1Module, Step1Module_ProvideRepositoryWithDbFactory.provideRepositoryWithDb(emailModifyStep1Module, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
