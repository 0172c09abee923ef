/*
 * Stores an InputPswViewModel, the type ProvideInputPswViewModelFactory builds, into an
 * AccountInputPswActivity's mViewModel field.
 */
package app.account3;

import com.galvilio.norleRix.ui.bindaccount.AccountInputPswActivity;
import com.galvilio.norleRix.ui.bindaccount.InputPswViewModel;

import dagger.MembersInjector;

public abstract class InputPswMembersInjector implements MembersInjector<AccountInputPswActivity> {
    public static void injectViewModel(AccountInputPswActivity instance, InputPswViewModel viewModel) {
        instance.mViewModel = viewModel;
    }
}
