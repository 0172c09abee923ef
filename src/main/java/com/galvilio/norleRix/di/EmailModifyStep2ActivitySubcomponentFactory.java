/*
 * Injects EmailModifyStep2Activity with its dispatching injector and a view model built by the
 * Step2Module factories on an EmailModifyStep2Module. create stores a new module and the activity
 * in the subcomponent. inject sets androidInjector, then makes a repository from the service
 * manager, scheduler and user database. That repository is wrapped with a scheduler into the
 * repository the view model needs, and the view model, bound to the stored activity, is written
 * into mViewModel.
 */
package com.galvilio.norleRix.di;

import app.account.flow.EmailModifyStep2Activity_MembersInjector;
import app.account.flow.EmailModifyStep2Module;
import app.account.flow.Step2Module_ProvideRepositoryFactory;
import app.account.flow.Step2Module_ProvideRepositoryWithDbFactory;
import app.account.flow.Step2Module_ProvideViewModelFactory;

import com.galvilio.norleRix.ui.email.EmailModifyStep2Activity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * EmailModifyStep2Activity's subcomponent (ActivitiesModule: EmailModifyStep2Module), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class EmailModifyStep2ActivitySubcomponentFactory implements ActivitiesModule_ContributesEmailModifyStep2Activity.EmailModifyStep2ActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private EmailModifyStep2ActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new EmailModifyStep2ActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesEmailModifyStep2Activity.EmailModifyStep2ActivitySubcomponent create(EmailModifyStep2Activity arg0) {
    Preconditions.checkNotNull(arg0);
    // Every subcomponent gets its own EmailModifyStep2Module; the activity given here is the one
    // the view model will later receive.
    return new EmailModifyStep2ActivitySubcomponentImpl(appComponent, new EmailModifyStep2Module(), arg0);
  }

  private static final class EmailModifyStep2ActivitySubcomponentImpl implements ActivitiesModule_ContributesEmailModifyStep2Activity.EmailModifyStep2ActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * The module instance handed to all three Step2Module static factories during inject.
     */
    private final EmailModifyStep2Module emailModifyStep2Module;

    /**
     * Kept from create and passed to provideViewModel; the inject parameter shadows this name but
     * is only used as the target for members.
     */
    private final EmailModifyStep2Activity arg0;

    private EmailModifyStep2ActivitySubcomponentImpl(DaggerAppComponent appComponent, EmailModifyStep2Module emailModifyStep2ModuleParam, EmailModifyStep2Activity arg0Param) {
      this.appComponent = appComponent;
      this.emailModifyStep2Module = emailModifyStep2ModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(EmailModifyStep2Activity arg0) {
      injectEmailModifyStep2Activity(arg0);
    }

    private EmailModifyStep2Activity injectEmailModifyStep2Activity(EmailModifyStep2Activity instance) {
      // The first member written; the view model assignment below depends on no value from it.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // provideRepositoryWithDb runs first, its repository feeds provideRepository, and that feeds
      // provideViewModel; the scheduler is fetched for both repository steps.
      EmailModifyStep2Activity_MembersInjector.injectMViewModel(instance, Step2Module_ProvideViewModelFactory.provideViewModel(emailModifyStep2Module, arg0, Step2Module_ProvideRepositoryFactory.provideRepository(emailModifyStep2Module, Step2Module_ProvideRepositoryWithDbFactory.provideRepositoryWithDb(emailModifyStep2Module, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
