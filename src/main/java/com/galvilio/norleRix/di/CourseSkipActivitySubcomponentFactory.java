/*
 * Injects a CourseSkipActivity's fields through one subcomponent per injection, reached from the
 * app component's class-keyed map through provider(). create() rejects a null activity and pairs
 * the app component with a new CourseSkipModule, then inject() fills the activity's fields. The
 * module builds a repository from the app-wide service manager, scheduler and user database. That
 * same repository is stored on the activity and passed into the processor holder behind its view
 * model.
 */
package com.galvilio.norleRix.di;

import app.di.skip.CourseSkipModule;
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;
import com.galvilio.norleRix.ui.tab.course.CourseSkipActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionNoSwipeActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * CourseSkipActivity's subcomponent (ActivitiesModule: CourseSkipModule), as Dagger generates it inside
 * DaggerAppComponent.
 */
final class CourseSkipActivitySubcomponentFactory implements ActivitiesModule_ContributesCourseSkipActivity.CourseSkipActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private CourseSkipActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /**
   * Each get() on the returned Provider creates a new factory; no factory state carries from one
   * injection to the next.
   */
  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new CourseSkipActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesCourseSkipActivity.CourseSkipActivitySubcomponent create(CourseSkipActivity arg0) {
    // Throws NullPointerException for a null activity; the activity is not stored by the
    // subcomponent, which only holds the app component and a fresh module.
    Preconditions.checkNotNull(arg0);
    return new CourseSkipActivitySubcomponentImpl(appComponent, new CourseSkipModule());
  }

  private static final class CourseSkipActivitySubcomponentImpl implements ActivitiesModule_ContributesCourseSkipActivity.CourseSkipActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final CourseSkipModule module;

    private CourseSkipActivitySubcomponentImpl(DaggerAppComponent appComponent, CourseSkipModule moduleParam) {
      this.appComponent = appComponent;
      this.module = moduleParam;
    }

    @Override
    public void inject(CourseSkipActivity arg0) {
      injectCourseSkipActivity(arg0);
    }

    /**
     * The injector goes in first through the no-swipe base class's members injector. The
     * repository has to be built before the processor holder, which takes it together with the
     * scheduler. The view model is created last, from the activity and that holder.
     */
    private CourseSkipActivity injectCourseSkipActivity(CourseSkipActivity instance) {
      InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      SkipModeRepository repository = module.createRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get());
      // This is the same object passed to createProcessorHolder below, so the activity and its
      // view model share one repository instance.
      instance.repository = repository;
      instance.mViewModel = module.createViewModel(instance, module.createProcessorHolder(repository, appComponent.provideSchedulerProvider.get()));
      return instance;
    }
  }
}
