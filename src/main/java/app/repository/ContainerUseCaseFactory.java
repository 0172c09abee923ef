/*
 * Dagger factory for AccountRepository2. Each get() pulls a repository and a scheduler provider
 * from their providers and passes them to ContainerModule.providePresenter. The static
 * provideUseCase lets callers skip the providers and supply instances directly.
 */
package app.repository;

import com.galvilio.norleRix.ui.tab.ContainerDataSourceRepository;
import javax.inject.Provider;
import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContainerUseCaseFactory implements Factory<AccountRepository2> {
    public final Provider<SchedulerProvider> schedulerProviderProvider;

    public final ContainerModule module;

    public final Provider<ContainerDataSourceRepository> repositoryProvider;

    public ContainerUseCaseFactory(ContainerModule module, Provider<ContainerDataSourceRepository> provider, Provider<SchedulerProvider> provider2) {
        this.module = module;
        this.repositoryProvider = provider;
        this.schedulerProviderProvider = provider2;
    }

    public static ContainerUseCaseFactory create(ContainerModule containerModule, Provider<ContainerDataSourceRepository> provider, Provider<SchedulerProvider> provider2) {
        return new ContainerUseCaseFactory(containerModule, provider, provider2);
    }

    public static AccountRepository2 provideUseCase(ContainerModule containerModule, ContainerDataSourceRepository tabRepository, SchedulerProvider schedulerProvider) {
        // A null result from the module throws a NullPointerException with this message instead of
        // being returned.
        return (AccountRepository2) Preconditions.checkNotNull(containerModule.providePresenter(tabRepository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AccountRepository2 get() {
        // The repository provider is asked before the scheduler provider; each call builds a new
        // result unless those providers cache.
        return provideUseCase(this.module, (ContainerDataSourceRepository) this.repositoryProvider.get(), (SchedulerProvider) this.schedulerProviderProvider.get());
    }
}
