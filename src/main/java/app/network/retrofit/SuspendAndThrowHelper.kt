package app.network.retrofit

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

// Suspends and resumes the caller with the exception from a task dispatched on the default dispatcher.
suspend fun suspendAndThrow(exception: Exception) =
  suspendCoroutineUninterceptedOrReturn<Unit> {
    // Resuming from a dispatched task means the caller has really suspended before the exception
    // is thrown.
    Dispatchers.Default.dispatch(it.context, Runnable {
      it.intercepted().resumeWithException(exception)
    })
    COROUTINE_SUSPENDED
  }
