/*
 * Builds an AccountActionProcessor for the second modify step by reading an EmailBindRepository
 * and a SchedulerProvider from providers and calling
 * EmailModifyStep2Module.provideProcessorHolder. The static provideRepository carries the null
 * check, so get() and direct callers follow the same rule.
 */
package app.account.flow;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Step2Module_ProvideRepositoryFactory implements Factory<AccountActionProcessor> {
    public final EmailModifyStep2Module module;
    /**
     * This is a raw provider, and get() casts its value to EmailBindRepository, so a value of
     * another type fails there with ClassCastException.
     */
    public final javax.inject.Provider repositoryProvider;
    public final javax.inject.Provider apiProvider;

    public Step2Module_ProvideRepositoryFactory(EmailModifyStep2Module module, javax.inject.Provider repositoryProvider, javax.inject.Provider apiProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * No result is kept: each call queries the repository provider, then the scheduler provider,
     * and calls the module again.
     */
    @Override
    public AccountActionProcessor get() {
        return provideRepository(module, (EmailBindRepository) repositoryProvider.get(), (SchedulerProvider) apiProvider.get());
    }

    public static Step2Module_ProvideRepositoryFactory create(EmailModifyStep2Module module, javax.inject.Provider repositoryProvider, javax.inject.Provider apiProvider) {
        return new Step2Module_ProvideRepositoryFactory(module, repositoryProvider, apiProvider);
    }

    public static AccountActionProcessor provideRepository(EmailModifyStep2Module instance, EmailBindRepository repository, SchedulerProvider api) {
        return Preconditions.checkNotNull(instance.provideProcessorHolder(repository,api), "Cannot return null from a non-@Nullable @Provides method");
    }
}
