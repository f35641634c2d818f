/*
 * Declares an abstract base type that is only a CoroutineScope.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

abstract class j_2 : CoroutineScope
