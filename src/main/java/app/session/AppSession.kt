/*
 * Reading state throws unless the locator's instance is an ActivityKoinHolder whose config is
 * already set, since the getter casts and applies !!.
 */
package app.session

import app.contract.ActivityLocator
import app.navigation.ActivityKoinHolder
import download.DownloadItem

/**
 * The app state CourseRepository reads: the configuration the activity holder keeps
 * (ActivityKoinHolder.config, set by the Application).
 */
object AppSession {
    val state: DownloadItem
        get() = (ActivityLocator.instance as ActivityKoinHolder).config!!
}
