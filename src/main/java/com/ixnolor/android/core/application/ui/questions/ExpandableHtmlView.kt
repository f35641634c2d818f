/*
 * Shows an HTML string either as formatted text in a TextView, with or without images, or inside a
 * WebView, and limits its height so the content can be collapsed, expanded and scrolled. Most
 * property setters lead into renderContent, which hands its work to onGlobalLayout. There it sizes
 * the view through applyMaxHeight and adjustHeight, then either loads the HTML into the web view
 * or binds it into the text view through the injected TextBinder. The WebView and its "already
 * populated" flag live in the state of the hosting fragment's QuestionSubmitPresenter, which is
 * found lazily through the view tree. Because of this, an existing web view is detached and
 * re-added rather than created again. Taps switch maxHeight between -2 (wrap content) and the last
 * explicit cap, and size changes of the web view feed back into scroll-bar and listener updates.
 */
package com.ixnolor.android.core.application.ui.questions

import android.content.Context
import android.os.Build
import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.ixnolor.android.application.R

import common.onGlobalLayout

import com.ixnolor.android.application.databinding.ReusableExpandableHtmlViewBinding

import org.koin.androidx.viewmodel.ext.android.getViewModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import kotlin.math.min
import kotlin.math.sqrt
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import mediaui.TextBinder
import mediaui.WebViewOptions
import mediaui.WebViewController

import app.audio.recorder.LinkClickMovementMethod


import question.ui.QuestionSubmitPresenter

import app.views.removeFromParent

import app.webview.SizeAwareWebView

import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * FrameLayout w/ TextView label
 */
class ExpandableHtmlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet,
) : FrameLayout(context, attrs),
    KoinComponent {

    // view model

    private class ViewModelDelegate : ReadOnlyProperty<Any?, QuestionSubmitPresenter?> {
        /**
         * Holds the first non-null presenter found; while it stays null, every read of viewModel
         * repeats the fragment lookup.
         */
        var cachedViewModel: QuestionSubmitPresenter? = null
        override fun getValue(thisRef: Any?, property: KProperty<*>): QuestionSubmitPresenter? {
            // Throws ClassCastException unless the delegate is read from a ViewGroup; here it is
            // read only by this FrameLayout.
            val thisRef = thisRef as ViewGroup
            val vm = with(cachedViewModel) {
                if (this == null) {
                    // findFragment throws when no fragment owns the view; any throwable becomes
                    // null, so viewModel is null and callers' ?. chains do nothing.
                    val fragment = try {
                        FragmentManager.findFragment<androidx.fragment.app.Fragment>(thisRef)
                    } catch (ignored: Throwable) {
                        null
                    }
                    // Resolved through Koin from the fragment, so all views in the same fragment
                    // get the same presenter and share its state.
                    val vm = if (fragment == null) null else
                        fragment.getViewModel<QuestionSubmitPresenter>()
                    cachedViewModel = vm
                    vm
                } else this
            }
            return vm
        }

    }

    private val viewModelDelegate = ViewModelDelegate()
    /**
     * Nullable because the view may sit outside a fragment; its state holds the WebView and the
     * hasPopulatedWebView flag used by the render path.
     */
    private val viewModel: QuestionSubmitPresenter?
        by viewModelDelegate

    // bindings

    private val bindingLazy = lazy {
        // Inflates and attaches the layout on first access; init always reaches binding through
        // setTextAppearance, so inflation happens during construction.
        ReusableExpandableHtmlViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val binding
            by bindingLazy

    /**
     * Both helpers come from Koin lazily and are resolved on first use in setupWebView and
     * renderContent.
     */
    private val webViewUtilLazy: Lazy<WebViewController> = inject()
    private val webViewUtil
            by webViewUtilLazy

    private val htmlLoaderLazy: Lazy<TextBinder> = inject()
    private val htmlLoader
            by htmlLoaderLazy

    /**
     * Mode
     */
    enum class DisplayMode {
        /**
         * The XML mode attribute is read as an index into these values, so reordering them changes
         * what existing layouts select.
         */
        TEXT_VIEW, WEB_VIEW, TEXT_VIEW_NO_IMAGES;
    }

    var mode: DisplayMode = DisplayMode.TEXT_VIEW

        set(value) {
            if (field != value) {
                field = value
                // Clearing the flag makes the next WEB_VIEW render load html into the web view
                // again.
                viewModel?.state?.hasPopulatedWebView = false
                renderContent()
            }
        }

    /**
     * HTML or plain text as HTML
     */
    var html: String = ""
        set(value) {
            if (field != value) {
                field = value
                // In TEXT_VIEW mode the raw string appears at once; the formatted version arrives
                // only when renderContent binds it.
                if (mode == DisplayMode.TEXT_VIEW) {
                    binding.text.text = value
                }
                renderContent()
            }
        }

    /**
     * Maximal allowed height
     */
    private var maxHeight: Int = -2
        set(value) {
            // remember the last explicit height so it can be restored
            collapsedHeight = if (field != -2) field else collapsedHeight
            // Example: the cap is 300 and a tap sets -2, so 300 is saved into collapsedHeight and
            // -2 is stored. The next tap sets 300, and because the old value is -2 the saved 300
            // is kept. -2 equals LayoutParams.WRAP_CONTENT, meaning no cap.
            if (field != value) {
                field = value
                renderContent()
            }
        }

    /**
     * Height when collapsed
     */
    private var collapsedHeight: Int = -2

    /**
     * Whether vertically scrollable
     */
    var scrollable: Boolean = true

        set(value) {
            // Goes through renderContent so adjustHeight recomputes the scroll bar and the
            // movement method.
            if (field != value) {
                field = value
                renderContent()
            }
        }

    /**
     * Vertical scroll bar state
     */
    private var scrollbarEnabled: Boolean = true

    /**
     * Allow links to be clicked
     */
    var handleLinks: Boolean = true

        set(value) {
            if (field != value) {
                field = value
                renderContent()
            }
        }

    /**
     * Whether to show the webview progress.
     */
    var showWebViewProgress: Boolean = true

    /**
     * JavaScript interfaces added to the web view before the html is loaded.
     */
    val javascriptInterfaces = WeakHashMap<Any, String>()

    /**
     * Largest pointer travel, in pixels, between down and up that dispatchTouchEvent still treats
     * as a tap.
     */
    private val touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop.toFloat()
    /**
     * Screen coordinates of the last ACTION_DOWN; raw values are used so they don't depend on
     * which child the event passes through.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f

    /**
     * When set to true, the ExpandableHtmlView can be tapped to
     * toggle between max height and collapsed height.
     */
    var enableTapToExpandContract: Boolean = false

        set(value) {
            field = value
            // Setting a listener also makes the view clickable; passing null removes the toggle.
            if (value) {
                setOnClickListener { toggleMaxHeight(this, it) }
            } else {
                setOnClickListener(null)
            }
        }

    /**
     * Init
     */
    init {
        // Each assignment below runs the property setters, which call renderContent, but rendering
        // returns early until the view is attached.
        val resources = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ExpandableHtmlView,
            0, 0
        )
        try {
            val intMode = resources.getInt(R.styleable.ExpandableHtmlView_mode, -1)
            // A missing attribute (default -1) or an out-of-range index keeps TEXT_VIEW.
            if (intMode > -1 && intMode < DisplayMode.values().size) {
                this.mode = DisplayMode.values()[intMode]
            }
            resources.getString(R.styleable.ExpandableHtmlView_html)?.let { this.html = it }
            // getInt is tried first for the -1/-2 values; if it throws, the attribute is read as a
            // pixel dimension instead.
            this.maxHeight = try {
                val maxHeight = resources.getInt(R.styleable.ExpandableHtmlView_max_height, -2)
                maxHeight
            } catch (ignored: Throwable) {
                resources.getDimensionPixelSize(R.styleable.ExpandableHtmlView_max_height, 0)
            }
            // Anything below -1 becomes -2 (wrap content); -1 (match parent) and non-negative
            // pixel caps pass through unchanged.
            if (this.maxHeight < -1) {
                this.maxHeight = -2
            }
            this.scrollable = resources
                .getBoolean(R.styleable.ExpandableHtmlView_scrollable, true)
            this.handleLinks = resources
                .getBoolean(R.styleable.ExpandableHtmlView_handle_links, true)
            this.enableTapToExpandContract = resources
                .getBoolean(R.styleable.ExpandableHtmlView_enable_tap_to_expand_contract, false)
            // The XML default here is false, unlike the property's own default of true.
            this.showWebViewProgress = resources
                .getBoolean(R.styleable.ExpandableHtmlView_show_web_view_progress, false)
            val styleId = resources.getResourceId(R.styleable.ExpandableHtmlView_text_style, 0)
            TextViewCompat.setTextAppearance(binding.text, styleId)
        } finally {
            // A TypedArray must be recycled; finally does this even when a setter throws.
            resources.recycle()
        }
    }

    /**
     * Compute the content hight
     */
    fun getContentHeight(): Int {
        // Web height is the content height times the current scale, and it is 0 when no web view
        // exists yet. Example: contentHeight 400 at scale 2.0 gives 800.
        return if (mode == DisplayMode.WEB_VIEW) {
            val webView = getWebView() ?: return 0
            val fat =
                webView.contentHeight.toFloat() * webView.scale
            fat.toInt()
        } else {
            // Lays the text out again at the TextView's current width, so the result is the full
            // text height no matter how tall the TextView currently is.
            val layout =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // API 23+ uses the builder; older versions use the deprecated constructor with
                    // normal alignment, spacing multiplier 1 and no extra spacing.
                    StaticLayout.Builder
                        .obtain(
                            binding.text.text,
                            0,
                            binding.text.length(),
                            binding.text.paint,
                            binding.text.width
                        )
                        .build()
                } else {
                    @Suppress("DEPRECATION")
                    StaticLayout(
                        binding.text.text,
                        binding.text.paint,
                        binding.text.width,
                        Layout.Alignment.ALIGN_NORMAL,
                        1f, 0f, false
                    )
                }
            layout.height
        }
    }

    /**
     * Returns the current web view if it exists.
     */
    fun getWebView(): WebView? {
        // Null until setupWebView has created one, and also when there is no presenter.
        return viewModel?.state?.webView
    }

    /**
     * Apply maximal height
     */
    fun applyMaxHeight(value: Int) {
        // The setter already queues renderContent; adjustHeight applies the new cap immediately if
        // attached.
        this.maxHeight = value
        adjustHeight()
    }

    /**
     * Adjust view height
     */
    fun adjustHeight() {
        // Sizes depend on measured width and content, so nothing happens while the view is
        // detached.
        if (!isAttachedToWindow) return
        var contentHeight = getContentHeight()
        // Example: a cap of 300 with content of 800 gives 300. A cap of -2 gives -2, which
        // LayoutParams treat as WRAP_CONTENT, and -1 gives MATCH_PARENT.
        val viewHeight = min(maxHeight, contentHeight)
        scrollbarEnabled = viewHeight <= contentHeight && scrollable
        binding.text.isVerticalScrollBarEnabled = scrollbarEnabled
        // Refreshed here because scrollbarEnabled may have just changed.
        updateMovementMethod()


        // Only the child showing the content gets new params, using this view's layoutParams
        // width; nothing is reassigned when this view's width and height already match.
        if (this.width != layoutParams.width || this.height != viewHeight) {
            if (mode != DisplayMode.WEB_VIEW) {
                binding.text.layoutParams =
                    FrameLayout.LayoutParams(layoutParams.width, viewHeight)
            } else {
                getWebView()?.layoutParams =
                    FrameLayout.LayoutParams(layoutParams.width, viewHeight)
            }
        }
    }

    fun updateMovementMethod() {
        // Link handling takes priority, so with handleLinks on the scrolling method is never set;
        // with both flags off the TextView gets no movement method.
        binding.text.movementMethod = when {
            handleLinks -> LinkClickMovementMethod()
            scrollbarEnabled -> ScrollingMovementMethod()
            else -> null
        }
    }

    /**
     * Render web view or label view
     */
    fun renderContent() {
        // The attachment check inside this block makes renders requested during construction or
        // while detached end without effect.
        onGlobalLayout {
            // do not render if not attached
            if (!isAttachedToWindow) return@onGlobalLayout

            // adjust height first, we need it should html is not rendered yet
            applyMaxHeight(maxHeight)

            // TEXT_VIEW and TEXT_VIEW_NO_IMAGES both take the text path; they differ only in
            // loadImages.
            val useWebView = mode == DisplayMode.WEB_VIEW

            // toggle visibility
            binding.text.isVisible = !useWebView

            // setupWebView runs on every web-mode render and re-adds the web view to this
            // container before any loading.
            if (useWebView) {
                // web view

                setupWebView(this)
                val vm = viewModel

                // populate if not yet populated
                if (vm?.state?.hasPopulatedWebView != true) {
                    // Loads once per populated flag; an empty html leaves the flag false, so a
                    // later non-empty value still loads.
                    val html = html
                    if (html.isNotEmpty()) {
                        // Registered before loadDataWithBaseURL because a WebView exposes added
                        // interfaces only to pages loaded afterwards.
                        javascriptInterfaces.forEach { (t, u) ->
                            getWebView()?.addJavascriptInterface(t, u)
                        }
                        val webView = vm?.state?.webView
                        if (webView != null) {
                            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                        }
                        vm?.state?.hasPopulatedWebView = true
                    }
                }
            } else {
                // text view

                // set linked or scrolling movement method
                updateMovementMethod()

                // htmlRendered is set only after a bind, so the text is bound once per view and
                // retried on later renders when no lifecycle owner was found.
                if (!htmlRendered) {
                    // detach existing web view if any
                    destroyWebView(this)

                    // The loader callbacks hold only a weak reference, so they don't keep this
                    // view reachable.
                    val refView = WeakReference(this)
                    // Binding needs the coroutine scope of the view tree's lifecycle owner;
                    // without one the whole bind is skipped.
                    val owner = ViewTreeLifecycleOwner.get(this)?.lifecycleScope
                    if (owner != null) {
                        // onLoaded resizes to the formatted text, while onImageLoaded only
                        // notifies onHeightChanged and does not resize here.
                        htmlLoader.bind(
                            html = html,
                            into = binding.text,
                            loadImages = mode == DisplayMode.TEXT_VIEW,
                            scope = owner,
                            onLoaded = { refView.get()?.adjustHeight() },
                            onImageLoaded = { refView.get()?.onHeightChanged?.invoke() }
                        )
                        // Sizes for whatever text bind has set so far; onLoaded triggers another
                        // resize.
                        adjustHeight()
                        htmlRendered = true
                    }
                }
            }
        }
    }

    /**
     * Called when view is added to window
     */
    override fun onAttachedToWindow() {
        // Renders on attach because renders triggered by setters before attachment exit early.
        super.onAttachedToWindow()
        this.renderContent()
    }

    /**
     * Is HTML rendered
     */
    private var htmlRendered: Boolean = false

    /**
     * This callback is used when the contents of the web view
     * expand or contract.
     */
    var onHeightChanged: (() -> Unit)? = null

    /**
     * Callback used for notifying when [html] has finished
     * loading.
     *
     * Note: It's only used when [mode] == [DisplayMode.WEB_VIEW]
     */
    var onHtmlFinishedRendering: ((WebView) -> Unit)? = null

    /**
     * Callback used for notifying when commit visible is
     * called in webview.
     */
    var onPageCommitVisible: ((WebView) -> Unit)? = null

    /**
     * Do not consume touch events.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // detect tap gestures
        if (enableTapToExpandContract) {
            // Only DOWN and UP matter; moves in between are ignored because only the net distance
            // is checked.
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.rawX
                    downY = ev.rawY
                }

                MotionEvent.ACTION_UP -> {
                    val deltaX = ev.rawX - downX
                    val deltaY = ev.rawY - downY
                    // Example: moving 3 px right and 4 px down gives a distance of 5, which counts
                    // as a tap whenever touchSlop is at least 5.
                    val distance = sqrt(deltaX * deltaX + deltaY * deltaY)

                    if (distance <= touchSlop) {
                        // In web mode every tap counts as clickable, so this path never toggles
                        // the height there.
                        val clickable = if (mode == DisplayMode.WEB_VIEW) {
                            true
                        } else {
                            // In text mode the height toggles only when the tap misses every
                            // clickable span, so link taps don't expand or collapse the view.
                            val movementMethod = LinkClickMovementMethod
                            val clickableSpan =
                                movementMethod.findClickableSpan(
                                    binding.text,
                                    SpannableString.valueOf(binding.text.text),
                                    ev
                                )
                            clickableSpan != null
                        }
                        if (!clickable) {
                            val max = maxHeight
                            maxHeight = if (max == -2) {
                                collapsedHeight
                            } else {
                                -2
                            }
                        }
                    }
                }
            }
        }
        // The event is always passed on, so children and click listeners still receive it.
        return super.dispatchTouchEvent(ev)
    }

    companion object {

        /**
         * Toggle [maxHeight]
         */
        fun toggleMaxHeight(view: ExpandableHtmlView, clickedView: View) {
            // Switches between -2 and collapsedHeight; the maxHeight setter saves the current cap
            // first, as traced on that setter.
            view.maxHeight = if (view.maxHeight == -2) {
                view.collapsedHeight
            } else -2
        }

        /**
         * Detach the web view
         */
        fun destroyWebView(view: ExpandableHtmlView) {
            // Only detaches the web view; it stays in the presenter's state so setupWebView can
            // add it back.
            val vm = view.viewModel
            val state = vm?.state
            val webView = state?.webView

            if (webView != null) {
                webView.removeFromParent()
            }
        }

        /**
         * Callback notifying that the html in the
         * webview has finished rendering.
         */
        fun notifyHtmlFinished(view: ExpandableHtmlView) {
            // Does nothing without a presenter or web view, so onHtmlFinishedRendering fires only
            // for an existing web view.
            view.viewModel?.state?.webView?.apply {
                // this triggers a layout pass
                isVisible = false
                isVisible = true

                // once the layout pass completes, adjust the height.
                view.adjustHeight()

                // run the finished callback.
                view.onHtmlFinishedRendering?.invoke(this)
            }
        }

        /**
         * Callback to notify when commit visible callback
         * is called in webview.
         */
        fun notifyPageCommitVisible(view: ExpandableHtmlView) {
            view.viewModel?.state?.webView?.apply {
                view.onPageCommitVisible?.invoke(this)
            }
        }

        /**
         * Setup WebView
         */
        fun setupWebView(view: ExpandableHtmlView) {
            // create the web view if it is not yet initiated
            if (view.viewModel?.state?.webView == null) {
                // Constructed with the application context rather than this view's context, since
                // it is stored in the presenter's state.
                view.viewModel?.state?.webView = SizeAwareWebView(view.context.applicationContext)
                view.viewModel?.state?.webView?.layoutParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            }

            val webView = view.viewModel?.state?.webView
            if (webView != null) {
                // A View can have only one parent, so it is removed from any previous container
                // before being added here.
                webView.removeFromParent()
                webView.layoutParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                view.webViewUtil.addToContainer(webView, view.binding.root)
                val weakRefView = WeakReference(view)
                // The callbacks are, in order, finished loading, a no-op, and page commit visible;
                // each reaches this view through a weak reference.
                view.webViewUtil.loadWithOptions(
                    webView,
                    WebViewOptions(
                        openAllLinksInObtaRio = view.handleLinks,
                        showProgress = view.showWebViewProgress
                    ),
                    { weakRefView.get()?.let { notifyHtmlFinished(it) } },
                    { },
                    { weakRefView.get()?.let { notifyPageCommitVisible(it) } }
                )
                // Runs on every size change of the web view, refreshing scroll-bar state and
                // notifying onHeightChanged.
                webView.onSizeChangedListener = { _, _, _, _ ->
                    weakRefView.get()?.let {
                        updateScrollBar(it)
                        it.onHeightChanged?.invoke()
                    }
                }
                // Applies the current cap to the newly added web view.
                view.adjustHeight()
            }
        }


        /**
         * Update scroll bar
         */
        fun updateScrollBar(view: ExpandableHtmlView) {
            // don't bother if we are not attached to window
            if (!view.isAttachedToWindow) return

            // Uses the same cap computation as adjustHeight, applied to the web view's scroll bar.
            val contentHeight = view.getContentHeight()
            val viewHeight = min(contentHeight, view.maxHeight)
            val state = view.viewModel?.state
            val webView = state?.webView
            if (webView != null) {
                webView.isVerticalScrollBarEnabled =
                    viewHeight <= contentHeight && view.scrollable
                if (!view.scrollable) {
                    // Returning true consumes every touch before the web view handles it, which
                    // blocks scrolling and link taps while the view is not scrollable.
                    webView.setOnTouchListener { _, _ -> true }
                } else {
                    // clear out on touch listener
                    webView.setOnTouchListener(null)
                }
            }
        }

    }
}
