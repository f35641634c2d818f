/*
 * Returns LocaleUtils.clicks for the error view's retry button, typed as Any, so callers must cast
 * it.
 */
package app.ui.retry

import app.util.LocaleUtils
import com.ixnolor.android.core.application.legacy.util.view.ContentEmptyOrErrorView

class RetryButtonGetter(private val errorView: ContentEmptyOrErrorView) : Function0<Any> {
    override fun invoke(): Any {
        return LocaleUtils.clicks(errorView.binding.buttonInfoRetry)
    }
}
