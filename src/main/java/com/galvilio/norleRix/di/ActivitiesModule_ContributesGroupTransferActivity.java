/*
 * Registers GroupTransferActivity for dagger.android: its class keys a multibound map entry
 * holding this subcomponent's factory. Each injection creates a subcomponent from
 * GroupTransferModule with the activity instance bound in.
 */
package com.galvilio.norleRix.di;

import app.di.factory.GroupTransferModule;
import com.galvilio.norleRix.ui.group.transfer.GroupTransferActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesGroupTransferActivity.GroupTransferActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesGroupTransferActivity {
  private ActivitiesModule_ContributesGroupTransferActivity() {}

  @Binds
  @IntoMap
  @ClassKey(GroupTransferActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GroupTransferActivitySubcomponent.Factory builder);

  /**
   * Bindings that GroupTransferModule needs but does not provide must be available from the parent
   * component, or Dagger reports a missing binding at build time.
   */
  @Subcomponent(modules = GroupTransferModule.class)
  public interface GroupTransferActivitySubcomponent extends AndroidInjector<GroupTransferActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GroupTransferActivity> {}
  }
}
