/*
 * Builds a LoginPresenter from an AccountRepository and a SchedulerProvider by delegating to the
 * module's createProcessorHolder. get() draws a fresh value from each provider on every call and
 * passes both to the static provideAccountRepository, so instances are shared only if the supplied
 * providers share them. Its AccountRepository input is the type ProvideDataSourceFactory produces.
 * Its LoginPresenter output is the type ProvideInputPswViewModelFactory consumes.
 */
package app.account3;

import javax.inject.Provider;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAccountRepositoryFactory implements Factory<LoginPresenter> {
    public final AccountInputPswModule module;
    public final Provider<AccountRepository> firstProvider;
    public final Provider<SchedulerProvider> secondProvider;

    public ProvideAccountRepositoryFactory(AccountInputPswModule module, Provider<AccountRepository> firstProvider, Provider<SchedulerProvider> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public LoginPresenter get() {
        return provideAccountRepository(module, firstProvider.get(), secondProvider.get());
    }

    public static ProvideAccountRepositoryFactory create(AccountInputPswModule module, Provider<AccountRepository> firstProvider, Provider<SchedulerProvider> secondProvider) {
        return new ProvideAccountRepositoryFactory(module, firstProvider, secondProvider);
    }

    public static LoginPresenter provideAccountRepository(AccountInputPswModule module, AccountRepository firstProvider, SchedulerProvider secondProvider) {
        // checkNotNull throws a NullPointerException with this message if the module returns null,
        // so callers never receive null.
        return Preconditions.checkNotNull(
                module.createProcessorHolder(firstProvider, secondProvider),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
