/*
 * Injects the dispatching Android injector into an ICAShareTemplateActivity, with no other
 * members. Each get() on the static provider creates a new factory. The factory's create rejects a
 * null activity and returns a subcomponent holding the app component alone. The subcomponent's
 * inject sets the injector on the activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ICAShareTemplateActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class ICAShareTemplateActivitySubcomponentFactory implements ActivitiesModule_ContributesICAShareTemplateActivity.ICAShareTemplateActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private ICAShareTemplateActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    // Each get() yields a distinct factory over the same app component.
    return () -> new ICAShareTemplateActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesICAShareTemplateActivity.ICAShareTemplateActivitySubcomponent create(ICAShareTemplateActivity arg0) {
    // A null activity throws NullPointerException; the activity is only checked.
    Preconditions.checkNotNull(arg0);
    return new ICAShareTemplateActivitySubcomponentImpl(appComponent);
  }

  private static final class ICAShareTemplateActivitySubcomponentImpl implements ActivitiesModule_ContributesICAShareTemplateActivity.ICAShareTemplateActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private ICAShareTemplateActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(ICAShareTemplateActivity arg0) {
      injectICAShareTemplateActivity(arg0);
    }

    private ICAShareTemplateActivity injectICAShareTemplateActivity(ICAShareTemplateActivity instance) {
      // The injector is read from the app component on every inject call.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
