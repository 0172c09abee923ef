/*
 * Produces an EmailBindViewModel by handing an EmailBindActivity and an AccountActionProcessor,
 * both read from providers, to EmailBindModule.provideViewModel. The processor it needs is the
 * type that BindModule_ProvideRepositoryFactory yields.
 */
package app.account.flow;

import com.galvilio.norleRix.ui.email.EmailBindActivity;
import com.galvilio.norleRix.ui.email.EmailBindViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BindModule_ProvideViewModelFactory implements Factory<EmailBindViewModel> {
    public final EmailBindModule module;
    public final javax.inject.Provider activityProvider;
    public final javax.inject.Provider serviceProvider;

    public BindModule_ProvideViewModelFactory(EmailBindModule module, javax.inject.Provider activityProvider, javax.inject.Provider serviceProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Each call fetches values from both providers again. Whether the activity or processor is
     * shared between calls is up to those providers, since this class keeps nothing.
     */
    @Override
    public EmailBindViewModel get() {
        return provideViewModel(module, (EmailBindActivity) activityProvider.get(), (AccountActionProcessor) serviceProvider.get());
    }

    public static BindModule_ProvideViewModelFactory create(EmailBindModule module, javax.inject.Provider activityProvider, javax.inject.Provider serviceProvider) {
        return new BindModule_ProvideViewModelFactory(module, activityProvider, serviceProvider);
    }

    /**
     * This method is static, so a caller already holding the module, activity and processor can
     * build the view model without a factory instance. A null result throws NullPointerException.
     */
    public static EmailBindViewModel provideViewModel(EmailBindModule instance, EmailBindActivity activity, AccountActionProcessor holder) {
        return Preconditions.checkNotNull(instance.provideViewModel(activity, holder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
