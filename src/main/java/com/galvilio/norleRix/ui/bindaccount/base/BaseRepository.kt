/*
 * Passes both sources to BaseRepositoryBoth and adds no members of its own.
 */
package com.galvilio.norleRix.ui.bindaccount.base

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth

class BaseRepository (
    remoteDataSource: BaseRemoteDataSource,
    localDataSource: BaseLocalDataSource): BaseRepositoryBoth<BaseRemoteDataSource, BaseLocalDataSource>(remoteDataSource,localDataSource){

}
