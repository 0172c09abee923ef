package com.galvilio.norleRix.di;

import android.app.Application;

import com.galvilio.norleRix.base.BaseApplication;

import common.AppModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

/**
 * The application component. Its dispatching injector holds one subcomponent factory for each
 * activity and fragment that ActivitiesModule and FragmentsModule contribute and that is in the
 * build (see DaggerAppComponent).
 */
@Singleton
@Component(modules = {AndroidInjectionModule.class, AppModule.class})
public interface AppComponent {
  void inject(BaseApplication application);

  @Component.Builder
  interface Builder {
    @BindsInstance
    Builder application(Application application);

    AppComponent build();
  }
}
