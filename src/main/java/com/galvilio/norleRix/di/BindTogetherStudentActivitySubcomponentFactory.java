/*
 * Builds the injector for BindTogetherStudentActivity. A Provider yields a factory bound to the
 * app component, and its create returns a lambda subcomponent. The lambda's inject sets the
 * Android injector, then sets a view model that BindTogetherStudentModule builds on a processor
 * holder. The holder draws on the app's service manager, scheduler and user database.
 */
package com.galvilio.norleRix.di;

import app.di.device.BindTogetherStudentModule;

import com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherStudentActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * BindTogetherStudentActivity's subcomponent (ActivitiesModule: BindTogetherStudentModule), as Dagger generates it
 * inside DaggerAppComponent.
 */
final class BindTogetherStudentActivitySubcomponentFactory implements ActivitiesModule_ContributesBindTogetherStudentActivity.BindTogetherStudentActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private BindTogetherStudentActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get returns a new factory holding only the app component.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new BindTogetherStudentActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesBindTogetherStudentActivity.BindTogetherStudentActivitySubcomponent create(BindTogetherStudentActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // arg0 is the activity captured from create, and arg1 is the one passed to inject. A new
    // module is made per call, so no view model or processor holder carries over between
    // injections.
    return arg1 -> {
      BindTogetherStudentModule module = new BindTogetherStudentModule();
      InjectionActivity_MembersInjector.injectAndroidInjector(arg1, appComponent.getDispatchingAndroidInjectorOfObject());
      arg1.mViewModel = module.provideViewModel(arg0, module.provideProcessorHolder(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()));
    };
  }
}
