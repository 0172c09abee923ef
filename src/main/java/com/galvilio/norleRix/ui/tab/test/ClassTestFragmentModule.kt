/*
 * Dagger module that builds this fragment's view model in layers: a repository made from new
 * remote and local data sources, an action processor holder that wraps that repository, and a view
 * model fetched through ViewModelProviders with a factory that wraps the holder. All three are
 * fragment-scoped.
 */
package com.galvilio.norleRix.ui.tab.test

import androidx.lifecycle.ViewModelProviders
import app.injection.factory.ClassTestActionProcessorHolder
import app.injection.factory.ClassTestLocalDataSource
import app.injection.factory.ClassTestRemoteDataSource
import app.injection.factory.ClassTestRepository
import com.github.dalnebex.mvi.di.FragmentScope
import dagger.Module
import dagger.Provides

@Module
class ClassTestFragmentModule {

    /**
     * ViewModelProviders returns the view model already stored for this fragment if there is one,
     * so the factory and its holder are used only when none exists yet.
     */
    @FragmentScope
    @Provides
    fun providesViewModel(fragment: ClassTestFragment, processorHolder: ClassTestActionProcessorHolder): ClassTestViewModel =
        ViewModelProviders.of(fragment, ClassTestViewModelFactory(processorHolder)).get(ClassTestViewModel::class.java)

    @FragmentScope
    @Provides
    fun providesActionProcessorHolder(repository: ClassTestRepository): ClassTestActionProcessorHolder =
        ClassTestActionProcessorHolder(repository)

    @FragmentScope
    @Provides
    fun providesRepository(): ClassTestRepository =
        ClassTestRepository(
            ClassTestRemoteDataSource(),
            ClassTestLocalDataSource()
        )
}
