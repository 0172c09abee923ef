package com.galvilio.norleRix.ui.mode.free;

import dagger.MembersInjector;

/**
 * Assigns the field directly, so mViewModel must stay non-private.
 */
public abstract class SkipModeTrainingRestActivity_MembersInjector implements MembersInjector<SkipModeTrainingRestActivity> {
  public static void injectViewModel(SkipModeTrainingRestActivity instance,
      SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
