/*
 * Declares ClassTestFragment's subcomponent, with ClassTestFragmentModule as its module, and adds
 * its factory to dagger-android's injector-factory map keyed by ClassTestFragment.class.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.test.ClassTestFragment;
import com.galvilio.norleRix.ui.tab.test.ClassTestFragmentModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentsModule_ContributesClassTestFragment.ClassTestFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesClassTestFragment {
  private FragmentsModule_ContributesClassTestFragment() {}

  /**
   * The ClassKey must match the type the subcomponent injects; otherwise a lookup for
   * ClassTestFragment finds no factory.
   */
  @Binds
  @IntoMap
  @ClassKey(ClassTestFragment.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ClassTestFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = ClassTestFragmentModule.class)
  public interface ClassTestFragmentSubcomponent extends AndroidInjector<ClassTestFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ClassTestFragment> {}
  }
}
