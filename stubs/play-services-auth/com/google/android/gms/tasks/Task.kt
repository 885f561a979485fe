// Stand-in for Google Play services' Google Sign-In (a sign-in service, not rebuilt here): only the members the app calls.
// A task here is already complete: it holds its result or its failure.
package com.google.android.gms.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

class Task<T>(private val result: T?, private val exception: Exception?) {
    val isSuccessful: Boolean get() = exception == null

    fun <X : Throwable> getResult(exceptionType: Class<X>): T? {
        if (exception != null) throw if (exceptionType.isInstance(exception)) exception else RuntimeException(exception)
        return result
    }

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> = apply { listener.onComplete(this) }
}
