/*
 * Lazily builds a ViewModel through ViewModelProvider on first access and caches it.
 */
package androidx.lifecycle

import kotlin.reflect.KClass

class d0_2<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: Function0<ViewModelStore>,
    private val factoryProducer: Function0<ViewModelProvider.Factory>
) : Lazy<VM> {
    /**
     * Null until the first read of value; later reads return it without calling either producer.
     */
    private var cached: VM? = null

    override val value: VM
        get() = cached ?: run {
            val factory = factoryProducer()
            ViewModelProvider(
                storeProducer(),
                factory
            ).get(viewModelClass.java).also { cached = it }
        }

    override fun isInitialized(): Boolean = cached != null
}
