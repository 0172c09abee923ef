/*
 * Final RemoteDataSource implementation that declares no members of its own.
 */
package di.factory;

import app.base.RemoteDataSource;

public final class RemoteDataSourceImpl implements RemoteDataSource {
}
