package navstate

import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner

/**
 * savedStateOwner may be null; the store is always required.
 */
class StoreHolder(val viewModelStore: ViewModelStore, val savedStateOwner: SavedStateRegistryOwner? = null)
