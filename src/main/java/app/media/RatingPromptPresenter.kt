/*
 * Keeps a running score from course content and completion events and, when that score and several
 * timing and state checks allow, opens an app rating dialog. Score changes and the loading and
 * expanded flags are applied by tasks posted to UiThread. Each change of a flag retries
 * maybeShowRatingDialog with the current score. The dialog needs a score of at least 15, a backoff
 * since its last appearance, more than four minutes since the first show, a pending sync, the
 * rating prompt setting enabled, and neither loading nor expanded. The activity is held weakly,
 * and the dialog runs in its lifecycle scope.
 */
package app.media

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.model3.CompletionStatus
import app.model3.ContentType
import app.model3.ItemAction
import app.session2.CourseDataSource
import app.util2.Logger
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.util.EventBus
import content.types.getType
import download.DownloadItem
import mediaui.DialogPresenter
import mediaui.SheetController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import storage.KeyValueStore
import threading.UiThread
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.min

class RatingPromptPresenter(
    val dialogPresenter: DialogPresenter,
    private val appConfig: DownloadItem,
    val keyValueStore: KeyValueStore,
    val crashLog: Logger,
    private val unitListUseCase: CourseDataSource,
    eventBus: EventBus
) : SheetController {

    /**
     * Set on the first call to show and never reset, so session age counts from the first show;
     * while it is null the session age is zero, which blocks the dialog.
     */
    private var firstShownAt: Long? = null
    var ratingScore: Float = 0f
    private var isPaused: Boolean = false
    private var isLoading: Boolean = false
    var activityRef: WeakReference<AppCompatActivity?> = WeakReference(null)

    init {
        // Signing out posts a RatingValueSetter with a score of zero to the UI thread.
        eventBus.register("com.epignosishq.action.USER_SESSION.SIGN_OUT") {
            UiThread.post(RatingValueSetter(this, 0f))
        }
    }

    /**
     * Allows the prompt only when neither the loading flag nor the paused flag, which setExpanded
     * sets, is on.
     */
    private fun isPromptAllowed(s: RatingPromptPresenter) = s.isLoading.not() && s.isPaused.not()

    override fun show(activity: AppCompatActivity?) {
        activityRef = WeakReference(activity)
        if (firstShownAt == null) firstShownAt = System.currentTimeMillis()
    }

    override fun setLoading(loading: Boolean) {
        // Posted so the flag and the score are read and written on the UI thread; turning loading
        // off can show the dialog at once if the other checks pass.
        UiThread.post {
            isLoading = loading
            if (isPromptAllowed(this)) {
                maybeShowRatingDialog(this, ratingScore)
            }
        }
    }

    override fun onEvent(event: SheetController.SheetEvent) {
        // Example: an active scorm item whose input type is question adds 2 + 1.5 = 3.5, a
        // completed status adds 5, a failed one subtracts 5, and any inactive event adds nothing;
        // three completions therefore reach the threshold of 15.
        val delta = when (event) {
            is SheetController.SheetEvent.ContentEvent -> {
                val course = event.content
                if (event.state.isActive) {
                    // course!! throws when an active content event carries no content.
                    when (getType(course!!)) {
                        ContentType.scorm, ContentType.assignment -> 2f
                        else -> 1f
                    }.let {
                        if (course.getInputType() == ItemAction.question) it + 1.5f else it
                    }
                } else 0f
            }
            is SheetController.SheetEvent.StatusEvent -> {
                if (event.state.isActive) {
                    when (event.status) {
                        CompletionStatus.completed -> 5f
                        CompletionStatus.failed -> -5f
                        CompletionStatus.unknown -> 0f
                    }
                } else 0f
            }
        }
        // A zero delta posts nothing; the new score is computed from the score read now and
        // applied later on the UI thread.
        if (delta != 0f) {
            val newScore = ratingScore + delta
            UiThread.post(RatingValueSetter(this, newScore))
        }
    }

    override fun setExpanded(expanded: Boolean) {
        UiThread.post {
            isPaused = expanded
            if (isPromptAllowed(this)) {
                maybeShowRatingDialog(this, ratingScore)
            }
        }
    }

    private fun maybeShowRatingDialog(s: RatingPromptPresenter, score: Float) {
        val timeSinceFirstShown = s.firstShownAt?.let { System.currentTimeMillis() - it } ?: 0L
        if (score >= 15f) {
            val currentTimeMillis = System.currentTimeMillis()
            // Both values are stored as strings. A missing or unparsable last appearance allows
            // the dialog, and a missing appearance count counts as zero. The wait is min(13 days +
            // count × 2 days, 30 days): 13 days at count 0, 19 at 3, 29 at 8, and capped at 30
            // from count 9 on.
            val lastAppearanceTimeMillis = s.keyValueStore.getString("pref.app_rating_dialog_last_appearance")?.toLongOrNull()
            // The wait after each appearance grows with the number of appearances, up to a maximum.
            val nextAppearanceAllowed =
                lastAppearanceTimeMillis == null ||
                        currentTimeMillis >= lastAppearanceTimeMillis +
                        min(
                            INITIAL_DELAY_MS +
                                    (s.keyValueStore.getString("pref.app_rating_dialog_appearances")
                                        ?.toLongOrNull() ?: 0L) * APPEARANCE_INTERVAL_MS,
                            MAX_INTERVAL_MS
                        )
            // Every check must hold; timeSinceFirstShown must exceed four minutes, so a presenter
            // that was never shown cannot show the dialog.
            if (nextAppearanceAllowed &&
                timeSinceFirstShown > MIN_SESSION_MS &&
                s.unitListUseCase.hasPendingSync() &&
                s.appConfig.settings.ratingPrompt.enabled &&
                isPromptAllowed(s)
            ) {
                // Nothing is shown once the activity has been released.
                val activity = s.activityRef.get() ?: return
                val appName = activity.getString(R.string.app_name_talent)
                // The score is captured now, although the dialog opens only after the delay.
                val currentScore = s.ratingScore
                activity.lifecycleScope.launch {
                    delay(SHORT_DELAY_MS)

                    // The flags are checked again after the two-second wait, because loading or
                    // expanding may have started in the meantime.
                    if (isPromptAllowed(s).not()) {
                        return@launch
                    }

                    // Any exception from the dialog goes to crashLog instead of reaching the
                    // lifecycle scope.
                    kotlin.runCatching {
                        ShowRatingDialogCoroutine(s, activity, appName, currentScore)()
                    }.onFailure {
                        s.crashLog.logException(it)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * SHORT_DELAY_MS is the wait before the dialog, the three day values form the backoff
         * between appearances, and MIN_SESSION_MS is the time that must pass after the first show.
         */
        private val SHORT_DELAY_MS = TimeUnit.SECONDS.toMillis(2)
        private val INITIAL_DELAY_MS = TimeUnit.DAYS.toMillis(13)
        private val APPEARANCE_INTERVAL_MS = TimeUnit.DAYS.toMillis(2)
        private val MAX_INTERVAL_MS = TimeUnit.DAYS.toMillis(30)
        private val MIN_SESSION_MS = TimeUnit.MINUTES.toMillis(4)

        // The other files of the prompt reach the checks and the wait through the companion.
        internal val DIALOG_DELAY = SHORT_DELAY_MS
        fun isPromptAllowed(s: RatingPromptPresenter) = s.isPromptAllowed(s)
        fun maybeShowRatingDialog(s: RatingPromptPresenter, ratingScore: Float) = s.maybeShowRatingDialog(s, ratingScore)
    }
}
