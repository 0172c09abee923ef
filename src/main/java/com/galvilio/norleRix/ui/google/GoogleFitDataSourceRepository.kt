/*
 * Repository pairing the Google Fit remote and local sources through the shared base class, with
 * no methods of its own.
 */
package com.galvilio.norleRix.ui.google

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth

class GoogleFitDataSourceRepository(
        remoteDataSource: GoogleFitRemoteDataSource,
        localDataSource: GoogleFitLocalDataSource
) : BaseRepositoryBoth<GoogleFitRemoteDataSource, GoogleFitLocalDataSource>(remoteDataSource, localDataSource)
