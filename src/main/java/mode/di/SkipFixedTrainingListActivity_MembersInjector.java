/*
 * Sets the mViewModel field of a SkipFixedTrainingListActivity directly; the class is abstract and
 * offers only this static assignment, with no null check.
 */
package mode.di;

import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingListActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;

import dagger.MembersInjector;

public abstract class SkipFixedTrainingListActivity_MembersInjector implements MembersInjector<SkipFixedTrainingListActivity> {
  public static void injectMViewModel(SkipFixedTrainingListActivity instance,
      SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
