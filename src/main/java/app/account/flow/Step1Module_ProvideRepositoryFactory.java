/*
 * Builds an AccountActionProcessor for the first modify step by reading an EmailBindRepository and
 * a SchedulerProvider from providers and calling EmailModifyStep1Module.provideProcessorHolder.
 * The static provideRepository carries the null check, so get() and direct callers behave the
 * same.
 */
package app.account.flow;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Step1Module_ProvideRepositoryFactory implements Factory<AccountActionProcessor> {
    public final EmailModifyStep1Module module;
    /**
     * This is a raw provider, and get() casts its value to EmailBindRepository, so a value of
     * another type fails there with ClassCastException.
     */
    public final javax.inject.Provider repositoryProvider;
    public final javax.inject.Provider apiProvider;

    public Step1Module_ProvideRepositoryFactory(EmailModifyStep1Module module, javax.inject.Provider repositoryProvider, javax.inject.Provider apiProvider) {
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

    public static Step1Module_ProvideRepositoryFactory create(EmailModifyStep1Module module, javax.inject.Provider repositoryProvider, javax.inject.Provider apiProvider) {
        return new Step1Module_ProvideRepositoryFactory(module, repositoryProvider, apiProvider);
    }

    public static AccountActionProcessor provideRepository(EmailModifyStep1Module instance, EmailBindRepository repository, SchedulerProvider api) {
        return Preconditions.checkNotNull(instance.provideProcessorHolder(repository,api), "Cannot return null from a non-@Nullable @Provides method");
    }
}
