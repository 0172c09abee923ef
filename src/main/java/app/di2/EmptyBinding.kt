package app.di2

import app.base.LocalDataSource

/**
 * The local source of a Repository, which keeps nothing locally.
 */
class EmptyBinding : LocalDataSource
