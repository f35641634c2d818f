/*
 * Supplies AdapterImpl as the Adapter by overriding the base factory's createAdapter hook.
 */
package di.provider

import base.BaseProviderFactory
import adapter.Adapter
import impl.AdapterImpl

open class ProviderFactory : BaseProviderFactory() {
    override fun createAdapter(): Adapter {
        return AdapterImpl()
    }
}
