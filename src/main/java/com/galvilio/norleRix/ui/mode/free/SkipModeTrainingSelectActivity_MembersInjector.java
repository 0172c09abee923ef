/*
 * Assigns a SkipModeViewModel directly to the mViewModel field of a
 * SkipModeTrainingSelectActivity, replacing any earlier value.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.MembersInjector;

public abstract class SkipModeTrainingSelectActivity_MembersInjector implements MembersInjector<SkipModeTrainingSelectActivity> {
  public static void injectViewModel(SkipModeTrainingSelectActivity instance,
      SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
