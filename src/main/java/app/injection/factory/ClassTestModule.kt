package app.injection.factory

import androidx.lifecycle.ViewModelProviders
import com.galvilio.norleRix.ui.tab.test.ClassTestFragment
import com.galvilio.norleRix.ui.tab.test.ClassTestViewModel
import com.galvilio.norleRix.ui.tab.test.ClassTestViewModelFactory

class ClassTestModule {
    fun provideProcessorHolder(repository: ClassTestRepository): ClassTestActionProcessorHolder{
        return ClassTestActionProcessorHolder(repository);
    }

    /**
     * Provide the [ClassTestRepository].
     *
     * @return an instance of [ClassTestRepository]
     */
    fun provideRepository(): ClassTestRepository {
        return ClassTestRepository(
            BleHrDelegate(),
            JsonUtil()
        )
    }

    /**
     * Provide the [ClassTestViewModel].
     *
     * @param fragment  the Fragment in context.
     * @param processorHolder the processor holder to pass to the factory.
     *
     * @return an instance of [ClassTestViewModel]
     */
    fun provideViewModel(
        fragment: ClassTestFragment,
        processorHolder: ClassTestActionProcessorHolder
    ): ClassTestViewModel {
        return ViewModelProviders.of(
            fragment,
            ClassTestViewModelFactory(processorHolder)
        )
            .get(ClassTestViewModel::class.java)
    }

}
