/*
 * Makes AccountMgrFragment injectable through dagger.android at the fragment level. A subcomponent
 * configured by AccountMgrModule is attached as a child of the including component. Its Factory is
 * published under the fragment's class key.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.account.AccountMgrModule;

import com.galvilio.norleRix.ui.tab.mine.account.AccountMgrFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Expose a sub-component to the fragment level.
 */
@dagger.Module(subcomponents = FragmentsModule_ContributesAccountMgrFragment.AccountMgrFragmentSubcomponent.class)
public abstract class FragmentsModule_ContributesAccountMgrFragment {
  private FragmentsModule_ContributesAccountMgrFragment() {}

  /**
   * The fragment's injector looks up this map by the fragment's runtime class. A fragment without
   * an entry here could not be injected through this map.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountMgrFragment.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountMgrFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = AccountMgrModule.class )
  public interface AccountMgrFragmentSubcomponent extends AndroidInjector<AccountMgrFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountMgrFragment> {}
  }
}
