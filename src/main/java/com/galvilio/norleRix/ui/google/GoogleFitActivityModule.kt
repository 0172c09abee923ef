/*
 * Dagger module that builds the Google Fit screen's objects under activity scope. A repository is
 * made from fresh remote and local sources, a processor holder wraps that repository, and the view
 * model is fetched through a factory given the holder.
 */
package com.galvilio.norleRix.ui.google

import androidx.lifecycle.ViewModelProviders

import com.github.dalnebex.mvi.di.ActivityScope

import dagger.Module
import dagger.Provides

@Module
class GoogleFitActivityModule  {

    @ActivityScope
    @Provides
    fun providesViewModel(activity: GoogleFitActivity,
                          processorHolder: GoogleFitActionProcessorHolder): GoogleFitViewModel {
        // ViewModelProviders hands back the view model already stored for this activity if one
        // exists, so the factory only runs when none is stored yet.
        return ViewModelProviders.of(activity, GoogleFitViewModelFactory(processorHolder)).get(GoogleFitViewModel::class.java)
    }

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(repository: GoogleFitDataSourceRepository): GoogleFitActionProcessorHolder {
        return GoogleFitActionProcessorHolder(repository)
    }

    @ActivityScope
    @Provides
    fun providesRepository(): GoogleFitDataSourceRepository {
        return GoogleFitDataSourceRepository(GoogleFitRemoteDataSource(), GoogleFitLocalDataSource())
    }

}
