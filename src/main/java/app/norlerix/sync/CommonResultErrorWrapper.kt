/*
 * Wraps any Throwable in CommonResult.Failure through a stateless singleton function object.
 */
package app.norlerix.sync

import sync.SyncResult.CommonResult

object CommonResultErrorWrapper : (Throwable)-> CommonResult.Failure{
    override fun invoke(p1: Throwable): CommonResult.Failure {
        return CommonResult.Failure(p1)
    }
}
