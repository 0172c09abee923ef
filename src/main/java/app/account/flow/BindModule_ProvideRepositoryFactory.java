/*
 * Builds an AccountActionProcessor by taking an EmailBindRepository and a SchedulerProvider from
 * two providers and passing them to EmailBindModule.provideProcessorHolder. The static
 * provideRepository holds the null check, so get() and any direct caller share the same rule.
 */
package app.account.flow;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BindModule_ProvideRepositoryFactory implements Factory<AccountActionProcessor> {
    public final EmailBindModule module;
    /**
     * This is a raw provider, and get() casts its value to EmailBindRepository, so a value of any
     * other type fails there with ClassCastException.
     */
    public final javax.inject.Provider repositoryProvider;
    public final javax.inject.Provider apiProvider;

    public BindModule_ProvideRepositoryFactory(EmailBindModule module, javax.inject.Provider repositoryProvider, javax.inject.Provider apiProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * Nothing is cached here: each call asks both providers again, repository first, and calls the
     * module method anew.
     */
    @Override
    public AccountActionProcessor get() {
        return provideRepository(module, (EmailBindRepository) repositoryProvider.get(), (SchedulerProvider) apiProvider.get());
    }

    public static BindModule_ProvideRepositoryFactory create(EmailBindModule module, javax.inject.Provider repositoryProvider, javax.inject.Provider apiProvider) {
        return new BindModule_ProvideRepositoryFactory(module, repositoryProvider, apiProvider);
    }

    public static AccountActionProcessor provideRepository(EmailBindModule instance, EmailBindRepository repository, SchedulerProvider api) {
        return Preconditions.checkNotNull(instance.provideProcessorHolder(repository,api), "Cannot return null from a non-@Nullable @Provides method");
    }
}
