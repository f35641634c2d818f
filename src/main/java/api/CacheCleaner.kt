/*
 * The two clearings are separate calls, so a caller may do just one of them.
 */
package api

/**
 * Clears what the app keeps besides its downloads: cached files and web cookies.
 */
interface CacheCleaner {
    fun clearCache()
    fun clearCookies()
}
