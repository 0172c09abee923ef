/*
 * Dagger factory for ContainerViewModel. Each get() pulls the fragment and an AccountRepository2
 * from their providers and passes them to ContainerModule.provideViewModel; the static
 * provideViewModel accepts ready instances.
 */
package app.repository;

import javax.inject.Provider;

import com.galvilio.norleRix.ui.tab.ContainerFragment;
import com.galvilio.norleRix.ui.tab.ContainerViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContainerViewModelFactory2 implements Factory<ContainerViewModel> {
    public final Provider<ContainerFragment> fragmentProvider;

    public final ContainerModule module;

    public final Provider<AccountRepository2> useCaseProvider;

    public ContainerViewModelFactory2(ContainerModule module, Provider<ContainerFragment> provider, Provider<AccountRepository2> provider2) {
        this.module = module;
        this.fragmentProvider = provider;
        this.useCaseProvider = provider2;
    }

    public static ContainerViewModelFactory2 create(ContainerModule containerModule, Provider<ContainerFragment> provider, Provider<AccountRepository2> provider2) {
        return new ContainerViewModelFactory2(containerModule, provider, provider2);
    }

    public static ContainerViewModel provideViewModel(ContainerModule containerModule, ContainerFragment containerFragment, AccountRepository2 norleRixActions) {
        // A null from the module raises a NullPointerException with this message.
        return (ContainerViewModel) Preconditions.checkNotNull(containerModule.provideViewModel(containerFragment, norleRixActions), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ContainerViewModel get() {
        // The fragment provider is read before the use-case provider on every call.
        return provideViewModel(this.module, (ContainerFragment) this.fragmentProvider.get(), (AccountRepository2) this.useCaseProvider.get());
    }
}
