@file:JvmName("k_2")

package h5

import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.HttpException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspend extension that allows suspend [b_2] until its [z_2] is at hand, then resume
 * with the body. If any unsuccessful [z_2] is returned, or any IOException is fired
 * during the request, the [Continuation] resume with an exception.
 */
suspend fun <T : Any> b_2<T>.a(): T = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation {
        // Cancelling the coroutine also calls cancel() on this b_2, so the request is not left
        // running after the caller has stopped waiting.
        cancel()
    }
    a(
            object : d_2<T> {
                override fun a(call: b_2<T>, t: Throwable) {
                    // Failures reported through a() go to the caller as the thrown exception.
                    continuation.resumeWithException(t)
                }

                override fun b(call: b_2<T>, response: z_2<T>) {
                    if (response.d()) {
                        // T is non-null, so a null body when d() is true becomes an exception
                        // instead of resuming with null.
                        response.a()?.let {
                            continuation.resume(it)
                        } ?: run {
                            // The `!!` throws if no j_2 tag is attached to the request, replacing
                            // the message below with a plain null-pointer failure.
                            val invocation = call.S().j(j_2::class.java)!!
                            val method = invocation.a()
                            continuation.resumeWithException(
                                    KotlinNullPointerException("Response from " +
                                            method.declaringClass.name +
                                            '.' +
                                            method.name +
                                            " was null but response body type was declared as non-null"))
                        }
                    } else {
                        // When d() is false, the response is wrapped in HttpException rather than
                        // returned.
                        continuation.resumeWithException(HttpException(response))
                    }
                }
            })
}

/**
 * Suspend extension that allows suspend [b_2] until its [z_2] is at hand, then resume
 * with the body. If any unsuccessful [z_2] is returned, or any IOException is fired
 * during the request, the [Continuation] resume with an exception.
 */
suspend fun <T : Any> b_2<T>.b(): T? = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation {
        cancel()
    }
    a(
            object : d_2<T> {
                override fun a(call: b_2<T>, t: Throwable) {
                    continuation.resumeWithException(t)
                }

                override fun b(call: b_2<T>, response: z_2<T>) {
                    if (response.d()) {

                        // Unlike a(), a missing body here resumes with null.
                        continuation.resume(response.a())
                    } else {
                        continuation.resumeWithException(HttpException(response))
                    }
                }
            })
}

/**
 * Suspend extension that allows suspend [b_2] until its [z_2] is at hand, then resume
 * with full [z_2] information.
 */
suspend fun <T : Any> b_2<T>.c(): z_2<T> = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation {
        cancel()
    }
    a(
            object : d_2<T> {
                override fun a(call: b_2<T>, t: Throwable) {
                    continuation.resumeWithException(t)
                }

                override fun b(call: b_2<T>, response: z_2<T>) {
                    // This resumes with the response whatever d() says. Only failures reported
                    // through a() throw.
                    continuation.resume(response)
                }
            })
}
