/*
 * Turns each materialized download event into an observable view state. Failures become an error
 * state, progress becomes a downloading state, and completion hands over to the view model's state
 * loading.
 */
package app.course.unit

import app.model3.CourseUnit
import download.ActiveDownloadThrowable
import download.DownloadProgress
import io.reactivex.rxjava3.core.Notification
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal class AnswerValidator (
	private val this0: Any?,
	private val refreshParams: Any?,
	private val course: Any?,
	private val unit: Any?
) : Function<Notification<DownloadProgress>, Observable<UnitContainerViewModel.ViewState>> {
	override fun apply(stateOrProgress: Notification<DownloadProgress>): Observable<UnitContainerViewModel.ViewState> {
		// On completion, the untyped constructor arguments are cast back to their types and passed
		// to loadState.
		return when {
			stateOrProgress.isOnError -> {
				// Only an ActiveDownloadThrowable carrying a non-null error yields DownloadFailed.
				// Any other throwable, or a null error, maps to Unknown.
				val reason = (stateOrProgress.error as? ActiveDownloadThrowable)?.error
				Observable.just(
					UnitContainerViewModel.ViewState.Error(
						if (reason == null) UnitContainerViewModel.DownloadOutcome.Unknown
						else UnitContainerViewModel.DownloadOutcome.DownloadFailed(reason)
					)
				)
			}
			stateOrProgress.isOnNext -> Observable.just(UnitContainerViewModel.ViewState.Downloading(stateOrProgress.value))
			else -> {
				(this0 as UnitContainerViewModel)
					.loadState(refreshParams as UnitContainerViewModel.RefreshParams, course as app.progress.Course, unit as CourseUnit)
			}
		}
	}
}
