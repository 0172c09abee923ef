/*
 * Produces an AccountRepository by handing a ServiceManager, a SchedulerProvider and a DataBase to
 * the module's createRepository. get() pulls one value from each of the three providers per call
 * and forwards them to the static provideDataSource. Callers that already hold the instances can
 * call provideDataSource directly. The result is the input that ProvideAccountRepositoryFactory
 * needs to build a LoginPresenter.
 */
package app.account3;

import javax.inject.Provider;

import app.api.SchedulerProvider;
import app.network2.ServiceManager;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDataSourceFactory implements Factory<AccountRepository> {
    public final AccountInputPswModule module;
    public final Provider<ServiceManager> firstProvider;
    public final Provider<SchedulerProvider> secondProvider;
    public final Provider<DataBase> thirdProvider;

    public ProvideDataSourceFactory(AccountInputPswModule module, Provider<ServiceManager> firstProvider, Provider<SchedulerProvider> secondProvider, Provider<DataBase> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public AccountRepository get() {
        return provideDataSource(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }

    public static ProvideDataSourceFactory create(AccountInputPswModule module, Provider<ServiceManager> firstProvider, Provider<SchedulerProvider> secondProvider, Provider<DataBase> thirdProvider) {
        return new ProvideDataSourceFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    public static AccountRepository provideDataSource(AccountInputPswModule module, ServiceManager firstProvider, SchedulerProvider secondProvider, DataBase thirdProvider) {
        // A null repository from the module is rejected here with a NullPointerException instead
        // of being returned.
        return Preconditions.checkNotNull(
                module.createRepository(firstProvider, secondProvider, thirdProvider),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
