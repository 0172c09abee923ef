/*
 * Empty local data source for the repository, with no storage logic.
 */
package com.galvilio.norleRix.ui.bindaccount.base

import com.github.dalnebex.mvi.base.repository.ILocalDataSource

class BaseLocalDataSource: ILocalDataSource{
}
