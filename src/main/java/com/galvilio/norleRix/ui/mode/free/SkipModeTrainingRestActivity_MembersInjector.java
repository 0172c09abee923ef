/*
 * Assigns a SkipModeViewModel directly to the mViewModel field of a
 * SkipModeTrainingConnectRestActivity, replacing any earlier value.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.MembersInjector;

public abstract class SkipModeTrainingRestActivity_MembersInjector implements MembersInjector<SkipModeTrainingConnectRestActivity> {
  public static void injectViewModel(SkipModeTrainingConnectRestActivity instance,
      SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
