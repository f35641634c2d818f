/*
 * Pairs a viewModelStore with a savedStateOwner that defaults to null.
 */
package navstate

import androidx.lifecycle.f0
import androidx.savedstate.c_2

class StoreHolder(val viewModelStore: f0, val savedStateOwner: c_2? = null)
