/*
 * Injects FitbitActivity through a lambda subcomponent rather than a named implementation class.
 * Each inject call creates its own FitbitModule, sets androidInjector, and builds a repository
 * from the service manager, scheduler and user database. It passes that repository with a
 * scheduler to ServiceProvidesFactory, then hands the result and the activity to
 * FitbitViewModelFactory2, whose view model is set through FitbitActivityMembersInjector.
 */
package com.galvilio.norleRix.di;

import app.di3.FitbitActivityMembersInjector;
import app.di3.FitbitModule;
import app.di3.FitbitViewModelFactory2;
import app.di3.RepositoryProvidesFactory;
import app.di3.ServiceProvidesFactory;
import com.galvilio.norleRix.ui.fitbit.FitbitActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * FitbitActivity's subcomponent (ActivitiesModule: FitbitModule), as Dagger generates it inside
 * DaggerAppComponent; the module's provide methods are called through their factories.
 */
final class FitbitActivitySubcomponentFactory implements ActivitiesModule_ContributesFitbitActivity.FitbitActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private FitbitActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new FitbitActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesFitbitActivity.FitbitActivitySubcomponent create(FitbitActivity arg0) {
    Preconditions.checkNotNull(arg0);
    return instance -> {
      // Made inside the lambda, so a subcomponent that is injected twice uses a new module each
      // time.
      FitbitModule module = new FitbitModule();
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The activity handed to the view model is the inject argument, not the one given to create.
      FitbitActivityMembersInjector.injectViewModel(instance, FitbitViewModelFactory2.provideFitbitViewModel(module, instance,
          ServiceProvidesFactory.provideInstance(module,
              RepositoryProvidesFactory.provideRepository(module, appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()),
              appComponent.provideSchedulerProvider.get())));
    };
  }
}
