/*
 * Static helper that writes a given SkipModeViewModel into the EMOM select activity's mViewModel
 * field. It needs no instance of this class.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.MembersInjector;

public abstract class EmomSelectActivityMembersInjector
  implements MembersInjector<SkipModeTrainingEMOMSelectActivity> {
  public static void injectViewModel(SkipModeTrainingEMOMSelectActivity instance,
      SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
