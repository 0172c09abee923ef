/*
 * Produces an EmailBindViewModel for EmailModifyStep1Activity by giving the activity and an
 * AccountActionProcessor, both read from providers, to EmailModifyStep1Module.provideViewModel.
 * The processor it consumes has the type that Step1Module_ProvideRepositoryFactory produces.
 */
package app.account.flow;

import com.galvilio.norleRix.ui.email.EmailBindViewModel;
import com.galvilio.norleRix.ui.email.EmailModifyStep1Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Step1Module_ProvideViewModelFactory implements Factory<EmailBindViewModel> {
    public final EmailModifyStep1Module module;
    public final javax.inject.Provider activityProvider;
    public final javax.inject.Provider serviceProvider;

    public Step1Module_ProvideViewModelFactory(EmailModifyStep1Module module, javax.inject.Provider activityProvider, javax.inject.Provider serviceProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Each call reads both providers again. Any sharing of the activity or processor between calls
     * comes from those providers, as this class holds no result.
     */
    @Override
    public EmailBindViewModel get() {
        return provideViewModel(module, (EmailModifyStep1Activity) activityProvider.get(), (AccountActionProcessor) serviceProvider.get());
    }

    public static Step1Module_ProvideViewModelFactory create(EmailModifyStep1Module module, javax.inject.Provider activityProvider, javax.inject.Provider serviceProvider) {
        return new Step1Module_ProvideViewModelFactory(module, activityProvider, serviceProvider);
    }

    /**
     * This method is static, so code already holding the module, activity and processor can build
     * the view model directly. A null result throws NullPointerException.
     */
    public static EmailBindViewModel provideViewModel(EmailModifyStep1Module instance, EmailModifyStep1Activity activity, AccountActionProcessor holder) {
        return Preconditions.checkNotNull(instance.provideViewModel(activity, holder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
