/*
 * Stores the given SkipModeViewModel in the mViewModel field of a SkipS2TrainingRestActivity,
 * which Dagger's member injection calls for that activity.
 */
package app.skip.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;
import com.galvilio.norleRix.ui.s2.SkipS2TrainingRestActivity;

import dagger.MembersInjector;

public abstract class SkipRestActivityInjector implements MembersInjector<SkipS2TrainingRestActivity> {
  public static void injectMViewModel(SkipS2TrainingRestActivity instance,
                                      SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
