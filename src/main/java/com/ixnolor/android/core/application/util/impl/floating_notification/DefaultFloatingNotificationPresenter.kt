/*
 * Shows a bottom-anchored notification view over an activity's content and rebuilds it when the
 * activity resumes. show() keeps a weak reference to the activity and registers a lifecycle
 * observer: on RESUMED it calls create() with the saved PresenterState if that state was visible,
 * and on DESTROYED it removes itself. create() reuses a passed NotificationView or adds a new one
 * to the content FrameLayout, fills it from its arguments, starts an optional auto-dismiss
 * coroutine, and then sets isShowing. saveViewState() copies a view's fields back into state, and
 * create() returns null until show() has supplied an activity.
 */
package com.ixnolor.android.core.application.util.impl.floating_notification

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixnolor.android.application.R
import mediaui.Dialog
import mediaui.SheetController
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import notification.AttachStateListener
import notification.DismissAfterJob
import notification.NotificationView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

public class DefaultFloatingNotificationPresenter :
    Dialog.DialogBuilder, KoinComponent {

    /**
     * Resolved lazily through Koin on the first .value access, which happens in create().
     */
    val lazyDependency: Lazy<SheetController> = inject()

    /**
     * Weak, so the presenter does not keep an activity alive; create() returns null once this is
     * cleared.
     */
    var activityRef: WeakReference<Activity>? = null
    var lifecycleObserver: LifecycleEventObserver? = null
    var listener: ((Dialog) -> Unit)? = null
    var notificationJob: Job? = null

    // Last notification state, shown again when the activity resumes
    var state = PresenterState()
    /**
     * Subtracted from the saved duration in saveViewState(); for example, a duration of 5000 with
     * an offset of 1200 is saved as 3800.
     */
    var timeOffset = 0

    override fun show(
        activity: AppCompatActivity,
        dialog: Dialog?
    ) {
        // Held weakly so the observer, which lives as long as the activity's lifecycle, does not
        // pin the dialog.
        val dialogRef = WeakReference(dialog)
        activityRef = WeakReference(activity)

        lifecycleObserver.let {
            if (it != null) activity.lifecycle.removeObserver(it)
        }

        lifecycleObserver = object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                // targetState maps ON_RESUME to RESUMED and ON_DESTROY to DESTROYED; every other
                // event falls through to the empty branch.
                when (event.targetState) {
                    Lifecycle.State.RESUMED -> {
                        if (!state.visible) return

                        val d = dialogRef.get()

                        // If the weakly held dialog was collected, d is null and create() builds
                        // and adds a fresh view.
                        create(
                            message = state.message,
                            icon = state.iconResId,
                            dismissable = state.dismissButtonVisible,
                            duration = state.duration,
                            id = state.id,
                            dialog = d,
                            deferShow = false
                        )
                    }
                    Lifecycle.State.DESTROYED -> activity.lifecycle.removeObserver(this)
                    else -> {}
                }
            }
        }

        activity.lifecycle.addObserver(
            lifecycleObserver ?: return
        )
    }

    override fun create(
        message: CharSequence,
        icon: Int?,
        dismissable: Boolean,
        duration: Long?,
        id: String,
        dialog: Dialog?,
        deferShow: Boolean
    ): Dialog? {
        val activity = activityRef?.get() ?: return null

        // A passed NotificationView is reused in place; a null or other dialog leads to a new view
        // attached under android.R.id.content.
        val v = when (dialog) {
            is NotificationView -> dialog
            else -> {
                val root = activity.findViewById<FrameLayout>(
                    android.R.id.content
                )

                NotificationView(activity).apply {
                    root.addView(
                        this,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        ).also {
                            // Anchors the full-width, wrap-height view to the bottom, lifted by
                            // the dimension resource.
                            it.gravity = Gravity.BOTTOM

                            it.bottomMargin = activity.resources.getDimension(
                                R.dimen.notification_view_bottom_margin
                            ).toInt()
                        }
                    )
                }
            }
        }
        lazyDependency.value.setLoading(true)

        v.addOnAttachStateChangeListener(
            AttachStateListener(
                this,
                v
            )
        )

        // A reused view still on screen is dismissed, and the previous auto-dismiss job is
        // cancelled, before the new content is applied.
        if (v.isShowing) v.dismiss()

        notificationJob?.cancel()

        // Kept invisible while the fields are set; becoming visible is left to isShowing below.
        v.binding.root.visibility = View.INVISIBLE
        v.notificationId = id
        v.iconResId = icon
        v.message = message
        v.isDismissable = dismissable

        // A null duration starts no timer. Otherwise DismissAfterJob runs in the lifecycle scope
        // of the view's tree owner, and no job starts if the view has no such owner.
        v.duration = duration?.also {
            notificationJob = v.findViewTreeLifecycleOwner()?.let { owner ->
                (owner.lifecycleScope.launch(block = DismissAfterJob(it, this, v)))
            }
        }

        v.presenter = this

        // The listener clears itself before dismissing, so repeated taps dismiss only once.
        v.binding.notificationImageView.setOnClickListener {
            it.setOnClickListener(null)

            v.dismiss()
        }

        v.binding.notificationDismissButton.setOnClickListener { v.dismiss() }

        // With deferShow, isShowing is set later on the UI thread's queue instead of during this
        // call.
        when (deferShow) {
            true -> v.post {
                v.isShowing = true
            }

            else -> {
                v.isShowing = true
            }
        }

        return v
    }

    override fun setOnDismissListener(listener: ((Dialog) -> Unit)?) {
        this.listener = listener
    }

    /**
     * Captures what the RESUMED handler needs; dismissable is read from the dismiss button's
     * visibility, not from isDismissable.
     */
    fun saveViewState(v: NotificationView) {
        state.id = v.notificationId
        state.iconResId = v.iconResId
        state.message = v.message
        state.dismissButtonVisible = v.binding.notificationDismissButton.visibility == View.VISIBLE
        state.visible = v.isShowing
        // A null duration stays null.
        state.duration = v.duration?.let { it - timeOffset }
    }

    class PresenterState {
        /**
         * Each new state gets a random id until saveViewState() overwrites it.
         */
        var id = UUID.randomUUID().toString()
        var iconResId: Int? = null
        var message: CharSequence = ""
        var dismissButtonVisible: Boolean = false
        /**
         * Starts false, so a state that was never saved is not rebuilt on resume.
         */
        var visible: Boolean = false
        var duration: Long? = 5L
    }
}
