/*
 * Names the causes DownloadStarter.start accepts: unit completion or a test.
 */
package download

enum class DownloadTrigger {
    UNIT_COMPLETION,
    TEST
}
