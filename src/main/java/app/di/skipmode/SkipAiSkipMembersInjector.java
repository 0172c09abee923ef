/*
 * Assigns a SkipModeViewModel, the type ProvideSkipModeViewModelFactory builds, to a
 * SkipAiSkipActivity's viewModel field through a static helper.
 */
package app.di.skipmode;

import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity;

import dagger.MembersInjector;

public abstract class SkipAiSkipMembersInjector implements MembersInjector<SkipAiSkipActivity> {
    public static void injectViewModel(SkipAiSkipActivity instance, SkipModeViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
