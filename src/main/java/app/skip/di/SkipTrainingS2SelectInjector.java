/*
 * Stores the given SkipModeViewModel in the mViewModel field of a SkipTrainingS2SelectActivity,
 * which Dagger's member injection calls for that activity.
 */
package app.skip.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;
import com.galvilio.norleRix.ui.s2.SkipTrainingS2SelectActivity;

import dagger.MembersInjector;

public abstract class SkipTrainingS2SelectInjector implements MembersInjector<SkipTrainingS2SelectActivity> {
  public static void injectMViewModel(SkipTrainingS2SelectActivity instance,
                                      SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
