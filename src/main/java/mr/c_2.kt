/*
 * Caches one instance per factory: get creates it under a lock on the first call and then returns
 * the cached value, while drop passes it to the onClose callback and clears it, so the next get
 * creates a new one.
 */
package mr

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.InstanceContext
import org.koin.core.instance.InstanceFactory
import org.koin.core.scope.Scope

class c_2<T : Any>(creator: BeanDefinition<T>) : InstanceFactory<T>(creator) {
    var b: T? = null

    /**
     * Returns the cached instance when present, so create builds nothing new while b is set.
     */
    override fun create(context: InstanceContext) = b ?: super.create(context)

    override fun get(context: InstanceContext): T {
        synchronized(this) {
            if (b == null) {
                b = create(context)
            }
        }
        // Only reachable if create(context) ever yields null.
        return b
            ?: throw IllegalStateException("Single instance created couldn't return value")
    }

    override fun isCreated(context: InstanceContext?) = b != null

    override fun drop(scope: Scope?) {
        beanDefinition.callbacks.onClose?.invoke(b)
        b = null
    }

    override fun dropAll() = drop()
}
