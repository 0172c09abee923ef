package app.account.flow;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BindModule_ProvideRepositoryFactory implements Factory<AccountActionProcessor> {
    public final EmailBindModule module;
    public final A4.a_2 repositoryProvider;
    public final A4.a_2 apiProvider;

    public BindModule_ProvideRepositoryFactory(EmailBindModule module, A4.a_2 repositoryProvider, A4.a_2 apiProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public AccountActionProcessor get() {
        // Fetches the repository, then the scheduler, on each call. ClassCastException follows if
        // a provider returns a different type.
        return provideRepository(module, (EmailBindRepository) repositoryProvider.get(), (SchedulerProvider) apiProvider.get());
    }

    public static BindModule_ProvideRepositoryFactory create(EmailBindModule module, A4.a_2 repositoryProvider, A4.a_2 apiProvider) {
        return new BindModule_ProvideRepositoryFactory(module, repositoryProvider, apiProvider);
    }

    public static AccountActionProcessor provideRepository(EmailBindModule instance, EmailBindRepository repository, SchedulerProvider api) {
        // Calls the module's provideProcessorHolder. Returning null from it throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideProcessorHolder(repository,api), "Cannot return null from a non-@Nullable @Provides method");
    }
}
