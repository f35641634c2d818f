/*
 * A completion listener for a Play review-info request that hands a successful result to
 * launchReviewFlow on the given activity.
 */
package app.callbacks

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * Launches the review flow once its request succeeds; a failed request shows nothing.
 */
class ReviewFlowListener(
    private val reviewManager: ReviewManager,
    private val activity: AppCompatActivity
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            // The result is read only after isSuccessful, because Task.getResult throws for a
            // failed task.
            reviewManager.launchReviewFlow(activity, task.result)
        }
    }
}
