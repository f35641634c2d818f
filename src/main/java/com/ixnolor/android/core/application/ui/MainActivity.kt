/*
 * Hosts the app's navigation container and ties injected controllers, a theme-change event
 * listener and deep-link handling to the activity lifecycle. onCreate binds the controllers, shows
 * any screenshot kept in the shared ActivityKoinHolder, registers an EventBus listener and adds a
 * one-shot pre-draw runnable. onDestroy uses the listener's id to unregister it. Deep links arrive
 * through the launch intent in onResumeFragments and through onNewIntent, and each intent's data
 * is consumed once. A full-screen overlay view lives in the SessionPresenter state:
 * setFullscreenOverlay creates or drops it, onPause unbinds its drawables, and onResumeFragments
 * adds it back to the decor view with the system bars hidden.
 */
package com.ixnolor.android.core.application.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import ui.base.RotationAwareActivity
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.util.EventBus
import app.factory.ActivityBinder
import app.factory.ActivityRefRunnable
import app.factory.SessionPresenter
import app.contract.ActivityLocator
import app.navigation.ActivityKoinHolder
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.util.UUID
import mediaui.CameraController
import mediaui.Dialog
import mediaui.DialogPresenter
import mediaui.SheetController
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import app.audio.recorder.TextProvider
import theme.ThemeMode
import util.unbindDrawables

internal class MainActivity : RotationAwareActivity(R.layout.activity_main) {

    /**
     * Created through Koin's viewModel delegate, so the presenter and its state are kept across
     * activity re-creation. It is read only through the viewModel property.
     */
    private val routerLazy = viewModel<SessionPresenter>()
    private val themeLazy = inject<CameraController>()
    private val appLazy = inject<Dialog.DialogBuilder>()
    private val delegateLazy = inject<DialogPresenter>()
    private val configLazy = inject<SheetController>()
    private val eventBusLazy = inject<EventBus>()
    private val localeLazy = inject<TextProvider>()

    /**
     * Set by the EventBus registration in onCreate. While it stays null, onDestroy unregisters
     * nothing.
     */
    private var themeListenerId: UUID? = null

    override
    fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)

        themeLazy.value.bindActivity(this)
        appLazy.value.show(this, null)
        delegateLazy.value.attachToActivity(this)
        configLazy.value.show(this)
        localeLazy.value.setListener(ThemeMode.fromConfiguration(resources.configuration))

        // show the screenshot taken before the theme change
        (ActivityLocator.instance as ActivityKoinHolder)
            .launchBitmap
            ?.let {
                findViewById<ImageView>(R.id.image_screen_before_theme_change)
                    .apply {
                        setImageBitmap(it)
                        visibility = View.VISIBLE
                    }
            }

        // listen for theme change events
        themeListenerId = eventBusLazy.value.register(
            "com.epignosishq.action.THEME_CHANGE_TRIGGERED",
            ActivityBinder(this, WeakReference(this))
        )

        // The runnable runs a single time, just before the first draw of the window's root view,
        // and then the listener removes itself.
        val rootView = findViewById<View>(android.R.id.content).rootView
        OneShotPreDrawListener.add(rootView, ActivityRefRunnable(rootView, WeakReference(this)))
    }

    override
    fun onDestroy() {
        super.onDestroy()
        themeListenerId?.let {
            eventBusLazy.value.unregister(it)
        }
    }

    override
    fun onNewIntent(
        intent: Intent?
    ) {
        super.onNewIntent(intent)
        // This activity does not call setIntent here, so onResumeFragments still sees the old
        // intent. The new intent's link has to be handled here instead.
        intent?.let { handleDeepLink(it) }
        // Signed in, the link's screens open now (signed out, its login opened and opens them).
        if (viewModel.useCase.isActive()) viewModel.deepLinker.handlePendingLink()
    }

    override
    fun onPause() {
        // The overlay stays stored in the presenter state after its drawables are unbound, so
        // onResumeFragments can add it back.
        navigator.clearStack()
        super.onPause()
        viewModel.state.fullScreenView?.let(::unbindDrawables)
    }

    override
    fun onResumeFragments() {

        super.onResumeFragments()

        // attach navigation to the main container
        navigator.attachTo(this, R.id.main_container)

        // make sure the view model is created
        viewModel

        // This runs on every resume, but handleDeepLink nulls the intent's data after opening it.
        // As a result, the launch link opens only once.
        intent?.let(::handleDeepLink)

        // An overlay kept in the presenter, across a pause or a re-creation, is added again to the
        // current decor view at full size, with the system bars hidden.
        viewModel.state.fullScreenView
            ?.let { overlay ->
                findViewById<ViewGroup>(android.R.id.content).rootView
                    ?.let { rootView ->
                        unbindDrawables(overlay)
                        (window.decorView as ViewGroup).addView(
                            overlay,
                            FrameLayout.LayoutParams(-1, -1)
                        )
                        setSystemBarsAppearance(true, rootView)
                    }
            }
    }

    /**
     * Each read returns the same lazily created presenter from routerLazy.
     */
    internal val viewModel: SessionPresenter
        get() = routerLazy.value

    private
    fun handleDeepLink(
        intent: Intent
    ) {

        // Only VIEW intents carry a link; an intent with any other action, such as a launcher
        // start, returns here.
        if (intent.action != Intent.ACTION_VIEW) {
            return
        }

        intent.data
            ?.let {
                viewModel.apply { deepLinker.open(it.host, it.path, useCase.isActive()) }
                // Clearing the data marks the link as consumed, so a later call with the same
                // intent returns at the null check.
                intent.data = null
            }
    }

    private
    fun setSystemBarsAppearance(
        hidden: Boolean,
        view: View
    ) {

        // When hidden is true, content is laid out edge to edge and the system bars are hidden,
        // reappearing briefly on a swipe. Otherwise the window fits the system bars again and
        // shows them.
        if (hidden) {
            WindowCompat.setDecorFitsSystemWindows(window, false)

            WindowInsetsControllerCompat(window, view)
                .apply {
                    hide(WindowInsetsCompat.Type.systemBars())
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, true)

            WindowInsetsControllerCompat(window, view)
                .show(WindowInsetsCompat.Type.systemBars())
        }
    }

    internal
    fun setKeepScreenOn(
        shouldKeepOn: Boolean
    ) {
        // A null window, attributes or flags counts as not applied. For example, flags holding
        // FLAG_KEEP_SCREEN_ON and one other flag mask down to just that bit, which is non-zero, so
        // applied is true.
        val applied = window
            ?.attributes
            ?.flags
            ?.and(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            ?.let { it != 0 }
            ?: false

        // The window is changed only when the requested state differs from the current one.
        if (shouldKeepOn) {
            if (applied) return

            window
                ?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            if (!applied) return

            window
                ?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Only a non-null screenshot together with isReady adds the overlay. Every other combination,
     * such as (view, false) or (null, true), drops the stored overlay and shows the system bars.
     */
    internal fun setFullscreenOverlay(
        screenshot: View?,
        isReady: Boolean
    ) {
        val rootView = findViewById<ViewGroup>(android.R.id.content).rootView

        if (screenshot != null && isReady) {
            // If an overlay is already stored, a repeated ready call adds no second one.
            if (viewModel.state.fullScreenView != null) return

            // The screenshot is wrapped in a transparent frame and added straight to the decor
            // view; -1 in both layout params is MATCH_PARENT.
            viewModel.state.fullScreenView = FrameLayout(this).also {
                it.setBackgroundColor(Color.TRANSPARENT)
                it.addView(
                    screenshot,
                    FrameLayout.LayoutParams(-1, -1)
                )

                (window.decorView as ViewGroup).addView(it, FrameLayout.LayoutParams(-1, -1))
            }
            setSystemBarsAppearance(true, rootView)
        } else {
            viewModel.state.fullScreenView?.let(::unbindDrawables)
            viewModel.state.fullScreenView = null
            setSystemBarsAppearance(false, rootView)
        }
    }

    companion object
}

/**
 * Throws ClassCastException if the host is any other activity, and IllegalStateException from
 * requireActivity when the fragment is detached.
 */
internal fun Fragment.requireMainActivity() = requireActivity() as MainActivity

