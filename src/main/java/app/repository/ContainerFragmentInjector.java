/*
 * Dagger members-injection helpers that write a given repository and view model straight into a
 * ContainerFragment's fields.
 */
package app.repository;

import com.galvilio.norleRix.ui.tab.ContainerDataSourceRepository;
import com.galvilio.norleRix.ui.tab.ContainerFragment;
import com.galvilio.norleRix.ui.tab.ContainerViewModel;

import dagger.MembersInjector;

public abstract class ContainerFragmentInjector implements MembersInjector<ContainerFragment> {

    public static void injectRepository(ContainerFragment instance, ContainerDataSourceRepository repository) {
        instance.repository = repository;
    }

    public static void injectMViewModel(ContainerFragment instance, ContainerViewModel viewModel) {
        instance.mViewModel = viewModel;
    }
}
