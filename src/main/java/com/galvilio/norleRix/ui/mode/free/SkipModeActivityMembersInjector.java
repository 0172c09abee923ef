/*
 * Static helper that stores a given SkipModeViewModel in a SkipModeActivity's mViewModel field,
 * overwriting any earlier value.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.MembersInjector;

public abstract class SkipModeActivityMembersInjector
  implements MembersInjector<SkipModeActivity> {
  public static void injectViewModel(SkipModeActivity instance, SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
