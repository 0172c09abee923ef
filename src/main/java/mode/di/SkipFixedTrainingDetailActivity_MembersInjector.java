/*
 * Sets the mViewModel field of a SkipFixedTrainingDetailActivity directly; the class is abstract
 * and offers only this static assignment, with no null check.
 */
package mode.di;

import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingDetailActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;

import dagger.MembersInjector;

public abstract class SkipFixedTrainingDetailActivity_MembersInjector implements MembersInjector<SkipFixedTrainingDetailActivity> {
  public static void injectMViewModel(SkipFixedTrainingDetailActivity instance, SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
