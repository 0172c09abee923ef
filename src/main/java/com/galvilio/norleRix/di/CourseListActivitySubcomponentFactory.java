/*
 * Injects a CourseListActivity's fields through one subcomponent per injection. The app
 * component's map holds the Provider from provider(), and each get() on it makes a new factory.
 * create() checks the activity and pairs the app component with a new CourseListModule, and
 * inject() fills the activity. The service manager, scheduler and user database come from the app
 * component's cached providers, so they are shared app-wide. The repository, processor holder and
 * view model are built anew by the module for each activity.
 */
package com.galvilio.norleRix.di;

import app.di.skip.CourseListModule;
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;
import com.galvilio.norleRix.ui.tab.course.CourseListActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * CourseListActivity's subcomponent (ActivitiesModule: CourseListModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class CourseListActivitySubcomponentFactory implements ActivitiesModule_ContributesCourseListActivity.CourseListActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private CourseListActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Returns a lambda, not a single factory, so every get() yields a new stateless factory; all of
   * them share the one app component captured here.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new CourseListActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesCourseListActivity.CourseListActivitySubcomponent create(CourseListActivity arg0) {
    // A null activity throws NullPointerException here; after the check the activity is not kept,
    // and only a fresh module goes into the subcomponent.
    Preconditions.checkNotNull(arg0);
    return new CourseListActivitySubcomponentImpl(appComponent, new CourseListModule());
  }

  private static final class CourseListActivitySubcomponentImpl implements ActivitiesModule_ContributesCourseListActivity.CourseListActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final CourseListModule module;

    private CourseListActivitySubcomponentImpl(DaggerAppComponent appComponent, CourseListModule moduleParam) {
      this.appComponent = appComponent;
      this.module = moduleParam;
    }

    @Override
    public void inject(CourseListActivity arg0) {
      injectCourseListActivity(arg0);
    }

    /**
     * Steps run in dependency order: the dispatching injector is set first, then the repository is
     * built from the three app-wide singletons. That repository must exist before the processor
     * holder that wraps it with the scheduler. The view model comes last, from the activity and
     * that holder. The scheduler's second get() returns the same cached instance as the first.
     */
    private CourseListActivity injectCourseListActivity(CourseListActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      SkipModeRepository repository = module.createRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      instance.mViewModel = module.createViewModel(instance, module.createProcessorHolder(repository, appComponent.provideSchedulerProvider.get()));
      return instance;
    }
  }
}
