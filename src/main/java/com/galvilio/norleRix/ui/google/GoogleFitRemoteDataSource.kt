/*
 * Remote data source for Google Fit with no members and no constructor parameters.
 */
package com.galvilio.norleRix.ui.google

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource

class GoogleFitRemoteDataSource() : IRemoteDataSource
