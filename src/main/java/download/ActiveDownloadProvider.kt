/*
 * Exposes one ActiveDownload through a read-only property.
 */
package download

interface ActiveDownloadProvider {
    val activeDownload: ActiveDownload
}
