/*
 * Creates the InputPswViewModel for an AccountInputPswActivity by passing that activity and a
 * LoginPresenter to the module's createInputPswViewModel. get() resolves the activity provider and
 * the presenter provider on each call and forwards both to the static provideInputPswViewModel.
 * The presenter is the type ProvideAccountRepositoryFactory outputs. The result is what
 * InputPswMembersInjector writes into the activity's mViewModel field.
 */
package app.account3;

import javax.inject.Provider;

import com.galvilio.norleRix.ui.bindaccount.AccountInputPswActivity;
import com.galvilio.norleRix.ui.bindaccount.InputPswViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideInputPswViewModelFactory implements Factory<InputPswViewModel> {
    public final AccountInputPswModule module;
    public final Provider<AccountInputPswActivity> firstProvider;
    public final Provider<LoginPresenter> secondProvider;

    public ProvideInputPswViewModelFactory(AccountInputPswModule module, Provider<AccountInputPswActivity> firstProvider, Provider<LoginPresenter> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public InputPswViewModel get() {
        return provideInputPswViewModel(module, firstProvider.get(), secondProvider.get());
    }

    public static ProvideInputPswViewModelFactory create(AccountInputPswModule module, Provider<AccountInputPswActivity> firstProvider, Provider<LoginPresenter> secondProvider) {
        return new ProvideInputPswViewModelFactory(module, firstProvider, secondProvider);
    }

    public static InputPswViewModel provideInputPswViewModel(AccountInputPswModule module, AccountInputPswActivity firstProvider, LoginPresenter secondProvider) {
        // Throws a NullPointerException with this message when the module yields null instead of a
        // view model.
        return Preconditions.checkNotNull(
                module.createInputPswViewModel(firstProvider, secondProvider),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
