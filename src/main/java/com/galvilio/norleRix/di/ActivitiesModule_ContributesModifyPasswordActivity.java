/*
 * Makes ModifyPasswordActivity injectable. A subcomponent factory is bound into the class-keyed
 * injector map, and the subcomponent it creates installs AppModule to supply the activity's
 * dependencies.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.modify.ModifyPasswordActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesModifyPasswordActivity.ModifyPasswordActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesModifyPasswordActivity {
  /**
   * The private constructor stops this annotation holder from being created; Dagger only reads its
   * annotations.
   */
  private ActivitiesModule_ContributesModifyPasswordActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ModifyPasswordActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ModifyPasswordActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface ModifyPasswordActivitySubcomponent extends AndroidInjector<ModifyPasswordActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ModifyPasswordActivity> {}
  }
}
