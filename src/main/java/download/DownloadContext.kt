/*
 * The context a DownloadEvent reports; UNIFIED is its only value.
 */
package download

enum class DownloadContext {
    UNIFIED
}
