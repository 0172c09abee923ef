/*
 * Empty local data source that satisfies the repository's constructor.
 */
package com.galvilio.norleRix.ui.modify

import com.github.dalnebex.mvi.base.repository.ILocalDataSource

class PswModifyLocalDataSource : ILocalDataSource
