/*
 * Bridges a platform OutcomeReceiver callback to a suspended coroutine: a result resumes the
 * continuation normally, and an error resumes it by throwing.
 */
package app.outcome

import android.os.OutcomeReceiver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes [continuation] with the result, or with the error. */
class ContinuationOutcomeReceiver<R, E : Throwable>(private val continuation: Continuation<R>) :
    OutcomeReceiver<R, E> {
    override fun onResult(result: R) = continuation.resume(result)

    override fun onError(error: E) = continuation.resumeWithException(error)
}
