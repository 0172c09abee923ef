/*
 * Local data source for group creation; it holds the database but exposes no methods.
 */
package com.galvilio.norleRix.ui.group.create

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase

class GroupCreateLocalDataSource(private val db: DataBase) : ILocalDataSource
