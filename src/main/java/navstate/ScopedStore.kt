/*
 * Carries the inputs for resolving a scoped instance, with only viewModelStore required and the
 * rest nullable.
 */
package navstate

import android.os.Bundle
import androidx.lifecycle.f0
import androidx.savedstate.c_2
import definition.DefinitionParameters
import kotlin.reflect.KClass
import values.ValueSource

class ScopedStore<T : Any>(
    val key: KClass<T>?,
    val source: ValueSource?,
    val factory: Function0<DefinitionParameters>?,
    val args: Bundle?,
    val viewModelStore: f0,
    val savedStateOwner: c_2?,
)
