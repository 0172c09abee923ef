/*
 * Holds one static helper that writes the given FitbitViewModel straight into the activity's
 * mViewModel field, with no checks.
 */
package app.di3;

import com.galvilio.norleRix.ui.fitbit.FitbitActivity;
import com.galvilio.norleRix.ui.fitbit.FitbitViewModel;

import dagger.MembersInjector;

public abstract class FitbitActivityMembersInjector implements MembersInjector<FitbitActivity> {

  public static void injectViewModel(FitbitActivity paramFitbitActivity, FitbitViewModel paramFitbitViewModel) {
    paramFitbitActivity.mViewModel = paramFitbitViewModel;
  }
}
