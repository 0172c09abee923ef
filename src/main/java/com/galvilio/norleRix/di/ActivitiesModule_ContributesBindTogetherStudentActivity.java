/*
 * Registers injection for BindTogetherStudentActivity: the parent component's class-keyed map
 * leads to this factory, which creates a subcomponent using BindTogetherStudentModule for each
 * activity instance.
 */
package com.galvilio.norleRix.di;

import app.di.device.BindTogetherStudentModule;
import com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherStudentActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesBindTogetherStudentActivity.BindTogetherStudentActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesBindTogetherStudentActivity {
  /**
   * This class only holds bindings, so the constructor is private to stop instances from being
   * created.
   */
  private ActivitiesModule_ContributesBindTogetherStudentActivity() {}

  @Binds
  @IntoMap
  @ClassKey(BindTogetherStudentActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BindTogetherStudentActivitySubcomponent.Factory builder);

  /**
   * The class, device and student bind-together activities each get a separate module rather than
   * one shared module.
   */
  @Subcomponent(modules = BindTogetherStudentModule.class)
  public interface BindTogetherStudentActivitySubcomponent extends AndroidInjector<BindTogetherStudentActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BindTogetherStudentActivity> {}
  }
}
