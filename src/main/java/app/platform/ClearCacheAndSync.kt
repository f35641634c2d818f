/*
 * Resets the unread count to zero, cancels all unit content downloads and deletes the file store's
 * root path, ignoring params.
 */
package app.platform

class ClearCacheAndSync(private val platform: Platform) : (Map<String, String>) -> Unit {
    override fun invoke(params: Map<String, String>) {
        platform.messagesRepository.unreadCount().onNext(0)
        platform.unitContentDownloader.cancelAll()
        platform.fileUtil.delete(platform.fileUtil.getRootPath())
    }
}
