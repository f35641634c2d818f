/*
 * Mutable outcome of ContentApi.fetchCourse, defaulting to unsuccessful, no items.
 */
package remote

import app.model3.Option

class ListLoadState {
    var success: Boolean = false
    var errorCode: Int = 0
    var error: Throwable? = null
    var items: List<Option>? = null
}
