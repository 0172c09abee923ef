/*
 * Fills two fields of SkipS2TrainingSkipActivity, its view model and its repository, so Dagger's
 * member injection can set them after the activity exists.
 */
package app.skip.di;

import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;
import com.galvilio.norleRix.ui.s2.SkipS2TrainingSkipActivity;

import dagger.MembersInjector;

public abstract class SkipSkipInjector implements MembersInjector<SkipS2TrainingSkipActivity> {
  public static void injectMViewModel(SkipS2TrainingSkipActivity instance,
                                      SkipModeViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }

  /**
   * Sets the repository used by the activity directly, apart from the one the view model's
   * processor receives.
   */
  public static void injectRepository(SkipS2TrainingSkipActivity instance,
                                      SkipModeRepository repository) {
    instance.repository = repository;
  }
}
