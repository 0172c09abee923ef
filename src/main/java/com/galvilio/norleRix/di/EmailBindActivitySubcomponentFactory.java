/*
 * Injects EmailBindActivity with its dispatching injector and a view model assembled from
 * EmailBindModule. create pairs a fresh module with the activity and keeps both in the
 * subcomponent. inject sets androidInjector first, then builds a repository backed by the service
 * manager, scheduler and user database, and wraps it in a second repository with a scheduler. That
 * wrapped repository and the stored activity go to the module's view-model factory, and the result
 * is written into mViewModel.
 */
package com.galvilio.norleRix.di;

import app.account.flow.BindModule_ProvideRepositoryFactory;
import app.account.flow.BindModule_ProvideRepositoryWithDbFactory;
import app.account.flow.BindModule_ProvideViewModelFactory;
import app.account.flow.EmailBindActivity_MembersInjector;
import app.account.flow.EmailBindModule;

import com.galvilio.norleRix.ui.email.EmailBindActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * EmailBindActivity's subcomponent (ActivitiesModule: EmailBindModule), as Dagger generates
 * it inside DaggerAppComponent.
 */
final class EmailBindActivitySubcomponentFactory implements ActivitiesModule_ContributesEmailBindActivity.EmailBindActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private EmailBindActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new EmailBindActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesEmailBindActivity.EmailBindActivitySubcomponent create(EmailBindActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The activity passed here is kept in the subcomponent and later handed to the view model.
    // create and inject should therefore receive the same activity, as dagger-android's
    // dispatching injector does.
    return new EmailBindActivitySubcomponentImpl(appComponent, new EmailBindModule(), arg0);
  }

  private static final class EmailBindActivitySubcomponentImpl implements ActivitiesModule_ContributesEmailBindActivity.EmailBindActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final EmailBindModule emailBindModule;

    /**
     * The create-time activity; the view model is tied to this one, while members are written into
     * the inject argument.
     */
    private final EmailBindActivity arg0;

    private EmailBindActivitySubcomponentImpl(DaggerAppComponent appComponent, EmailBindModule emailBindModuleParam, EmailBindActivity arg0Param) {
      this.appComponent = appComponent;
      this.emailBindModule = emailBindModuleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(EmailBindActivity arg0) {
      injectEmailBindActivity(arg0);
    }

    private EmailBindActivity injectEmailBindActivity(EmailBindActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Innermost first: provideRepositoryWithDb, then provideRepository, then provideViewModel.
      // Each static factory is given emailBindModule as the module instance to call into.
      EmailBindActivity_MembersInjector.injectMViewModel(instance, BindModule_ProvideViewModelFactory.provideViewModel(emailBindModule, arg0, BindModule_ProvideRepositoryFactory.provideRepository(emailBindModule, BindModule_ProvideRepositoryWithDbFactory.provideRepositoryWithDb(emailBindModule, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get())));
      return instance;
    }
  }
}
