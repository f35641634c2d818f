package app.course.unit

import app.model3.CourseUnit
import download.DownloadFailedException
import download.DownloadProgress

class AnswerValidator (
	private val this0: Any?,
	private val refreshParams: Any?,
	private val course: Any?,
	private val unit: Any?
) : wl.g_2<sl.i_2<*>, sl.j_2<*>> {
	override fun apply(stateOrProgress: sl.i_2<*>): sl.j_2<*> {
		return when {
			// A failed download becomes an error state, carrying its reason when one exists;
			// progress becomes a downloading state, and anything else loads the unit.
			stateOrProgress.a is jm.e_2.b_2 -> {
				val reason = (stateOrProgress.a() as? DownloadFailedException)?.reason
				dm.x_2(
					UnitContainerViewModel.UnitViewState.Error(
						if (reason == null) UnitContainerViewModel.DownloadOutcome.Unknown
						else UnitContainerViewModel.DownloadOutcome.DownloadFailed(reason)
					)
				)
			}
			stateOrProgress.c() -> dm.x_2(UnitContainerViewModel.UnitViewState.Downloading(stateOrProgress.b() as DownloadProgress))
			else -> {
				(this0 as UnitContainerViewModel)
					.loadState(refreshParams as UnitContainerViewModel.RefreshParams, course as app.progress.Course, unit as CourseUnit)
			}
		}
	}
}
