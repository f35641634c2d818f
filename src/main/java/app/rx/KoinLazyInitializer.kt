package app.rx

import download.DownloadItem

class KoinLazyInitializer(
    private val component: ir.a_2,
    qualifier: qr.a_2?,
    parameters: (() -> Any?)?,
) : () -> DownloadItem {
    /**
     * This resolves the same way as ServiceLocatorInit. The qualifier and parameters are accepted
     * but never used, and the lookup always passes null.
     */
    override fun invoke(): DownloadItem {
        val scope = when (component) {
            is ir.b_2 -> component.E()
            else -> component.getKoin().a.d

        }

        return scope.a(
            DownloadItem::class,
            null,
            null
        )
    }
}
