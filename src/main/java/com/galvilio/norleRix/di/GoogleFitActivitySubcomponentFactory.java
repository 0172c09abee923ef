/*
 * Builds the subcomponent that injects GoogleFitActivity. The static provider returns a new
 * factory on every request. create rejects a null activity and stores it together with a new
 * GoogleFitModule. inject then sets the activity's Android injector from the app component,
 * followed by its view model, which the module builds from that stored activity and a
 * module-derived provider.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.google.GoogleFitActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import di.factory.GoogleFitActivityMembersInjector;
import di.factory.GoogleFitModule;
import di.factory.GoogleFitViewModelFactory;
import di.factory.ModuleProviderFactory;
import di.factory.ModuleSessionFactory;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * GoogleFitActivity's subcomponent (ActivitiesModule: GoogleFitModule), as Dagger generates it
 * inside DaggerAppComponent.
 */
final class GoogleFitActivitySubcomponentFactory implements ActivitiesModule_ContributesGoogleFitActivity.GoogleFitActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private GoogleFitActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Returns a lambda, so each get() builds a new factory; the factory keeps no state beyond the
   * component reference.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new GoogleFitActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesGoogleFitActivity.GoogleFitActivitySubcomponent create(GoogleFitActivity arg0) {
    // Throws NullPointerException on a null activity before any module or subcomponent is made.
    Preconditions.checkNotNull(arg0);
    return new GoogleFitActivitySubcomponentImpl(appComponent, new GoogleFitModule(), arg0);
  }

  private static final class GoogleFitActivitySubcomponentImpl implements ActivitiesModule_ContributesGoogleFitActivity.GoogleFitActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final GoogleFitModule module;

    private final GoogleFitActivity arg0;

    private GoogleFitActivitySubcomponentImpl(DaggerAppComponent appComponent, GoogleFitModule moduleParam, GoogleFitActivity arg0Param) {
      this.appComponent = appComponent;
      this.module = moduleParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(GoogleFitActivity arg0) {
      injectGoogleFitActivity(arg0);
    }

    private GoogleFitActivity injectGoogleFitActivity(GoogleFitActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // The chain runs from the inside out. The session comes from the module, the provider from
      // the module and that session, and the view model from the module, the create-time activity
      // and that provider. Nothing is cached, so each inject call runs the chain again. The stored
      // activity, not the inject argument, feeds the view model.
      GoogleFitActivityMembersInjector.injectViewModel(instance, GoogleFitViewModelFactory.provide(module, arg0,
          ModuleProviderFactory.provide(module, ModuleSessionFactory.provide(module))));
      return instance;
    }
  }
}
