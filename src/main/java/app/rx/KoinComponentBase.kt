/*
 * Holds one DownloadItem, built on first read by ServiceLocatorInit and then reused; the
 * SYNCHRONIZED mode lets only one thread run the initializer.
 */
package app.rx

import download.DownloadItem

class KoinComponentBase : ir.a_2 {
    val lazyKoinService: Lazy<DownloadItem> = lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        initializer = ServiceLocatorInit(this, null, null)
    )
}
