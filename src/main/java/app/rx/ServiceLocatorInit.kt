/*
 * When invoked, fetches a DownloadItem through a lookup object chosen by whether the component is
 * an ir.b_2. KoinComponentBase uses this as its lazy initializer.
 */
package app.rx

import download.DownloadItem

class ServiceLocatorInit(
    private val component: ir.a_2,
    qualifier: qr.a_2?,
    parameters: (() -> Any?)?,
) : () -> DownloadItem {
    override fun invoke(): DownloadItem {
        val scope = when (component) {
            is ir.b_2 -> (component as ir.b_2).E()
            else -> component.getKoin().a.d
        }
        return scope.a(DownloadItem::class, null, null)
    }
}
