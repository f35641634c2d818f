package mr

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.InstanceContext
import org.koin.core.instance.InstanceFactory
import org.koin.core.scope.Scope

/**
 * Variant whose get simply creates a fresh value on every call.
 */
internal class a_2<T : Any>(creator: BeanDefinition<T>) : InstanceFactory<T>(creator) {

    override fun get(context: InstanceContext) = create(context)

    override fun isCreated(context: InstanceContext?) = false

    override fun drop(scope: Scope?) {
        beanDefinition.callbacks.onClose?.invoke(null)
    }

    override fun dropAll() {}
}
