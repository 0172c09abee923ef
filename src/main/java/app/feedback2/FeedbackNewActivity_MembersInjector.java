/*
 * Lets the injection framework set an activity's view model: injectViewModel writes the supplied
 * FeedBackViewModel straight into the instance's mViewModel field.
 */
package app.feedback2;

import com.galvilio.norleRix.ui.feedback.FeedBackViewModel;
import com.galvilio.norleRix.ui.feedback.FeedbackNewActivity;

import dagger.MembersInjector;

public abstract class FeedbackNewActivity_MembersInjector implements MembersInjector<FeedbackNewActivity> {
  public static void injectViewModel(FeedbackNewActivity instance, FeedBackViewModel viewModel) {
    instance.mViewModel = viewModel;
  }
}
