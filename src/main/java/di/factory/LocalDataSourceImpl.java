/*
 * Final LocalDataSource implementation that declares no members of its own.
 */
package di.factory;

import app.base.LocalDataSource;

public final class LocalDataSourceImpl implements LocalDataSource {
}
