/*
 * Provides DynamicChallengeAssessmentActivity with the app component's dispatching Android
 * injector. A Provider from provider() builds a new factory on each get(); that factory's create()
 * null-checks the activity and returns a subcomponent holding the component, whose inject()
 * forwards to a helper that sets the injector and returns the activity.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeAssessmentActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DynamicChallengeAssessmentActivity's subcomponent (ActivitiesModule: AppModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class DynamicChallengeAssessmentActivitySubcomponentFactory implements ActivitiesModule_ContributesDynamicChallengeAssessmentActivity.DynamicChallengeAssessmentActivitySubcomponent.Factory {
  /**
   * Component reference passed into every subcomponent; only its dispatching injector is read
   * here.
   */
  private final DaggerAppComponent appComponent;

  private DynamicChallengeAssessmentActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    // Each get() returns a distinct factory, all sharing this same component.
    return () -> new DynamicChallengeAssessmentActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDynamicChallengeAssessmentActivity.DynamicChallengeAssessmentActivitySubcomponent create(DynamicChallengeAssessmentActivity arg0) {
    // Throws on null; the activity itself is not stored, as inject() supplies it again.
    Preconditions.checkNotNull(arg0);
    return new DynamicChallengeAssessmentActivitySubcomponentImpl(appComponent);
  }

  private static final class DynamicChallengeAssessmentActivitySubcomponentImpl implements ActivitiesModule_ContributesDynamicChallengeAssessmentActivity.DynamicChallengeAssessmentActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private DynamicChallengeAssessmentActivitySubcomponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public void inject(DynamicChallengeAssessmentActivity arg0) {
      injectDynamicChallengeAssessmentActivity(arg0);
    }

    private DynamicChallengeAssessmentActivity injectDynamicChallengeAssessmentActivity(DynamicChallengeAssessmentActivity instance) {
      // Sole injected member; any other fields of the activity are not set by this subcomponent.
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      return instance;
    }
  }
}
