/*
 * Hosts a bottom sheet inside a full-size ConstraintLayout. It inflates a fixed layout and binds
 * its child views. Its setters push the header, content, close icon, background, margin and width
 * into those views. SheetFactory reuses the parent sheet, or one already in the activity under the
 * generated id, or adds a new one to the activity's content view, and then applies the height and
 * width options. It then hides any sheet that is showing; once hiding completes, it reconfigures
 * the sheet and registers a one-shot pre-draw runnable that reveals it. Whether the root view is
 * VISIBLE decides isShowing, and every hide finishes in completeHiding, which resets the overlay
 * and fires the callbacks.
 */
package com.ixnolor.android.core.application.util.impl

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import app.ui.binding.SheetBinding
import com.ixnolor.android.application.R
import mediaui.BottomSheet
import mediaui.SheetController
import app.login.SheetCloseClickListener
import app.mapping.ScrollChangeListener
import app.media.SheetShowRunnable
import app.media.SheetTouchListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.ui.sheets.ViewSheetContent
import app.mapping2.findActivity
import views.SheetClickListener
import androidx.appcompat.content.res.AppCompatResources

class DefaultSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
	defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), BottomSheet, KoinComponent {
    
    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
    
    /**
     * Resolved lazily through Koin; in this class it is only used to clear the loading flag after
     * a hide completes.
     */
    private val moodManager: SheetController by inject()
    internal val binding: SheetBinding
    internal var animation: BottomSheet.SheetTransition? = null
    /**
     * Set by the factory before each show. When null, setHeader reuses the content column's
     * current bottom padding.
     */
    private var bottomPadding: Int? = null
    private var closeButton: BottomSheet.SheetIcon? = null
    override var content: BottomSheet.SheetLayout
        private set
    /**
     * The setter forwards every assignment to scrollableSheetLayout, so the factory has to assign
     * it on each show of a reused sheet.
     */
    private var forceFullHeight: Boolean = false
        set(value) {
            field = value
            binding.scrollableSheetLayout.setForceFullHeight(value)
        }
    internal var header: BottomSheet.SheetContent? = null
    private var margin: Float = 0f
    /**
     * Null maps to WRAP_CONTENT as the constraint max width; otherwise the value is truncated, so
     * 320.7f becomes 320.
     */
    var maxWidth: Float? = null
        set(value) {
            val sheetLayout: ScrollableSheetLayout = binding.scrollableSheetLayout
            val params: ConstraintLayout.LayoutParams = (sheetLayout.layoutParams as ConstraintLayout.LayoutParams)
            params.matchConstraintMaxWidth = value?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT
            // The layout params are reassigned rather than only mutated, because setLayoutParams
            // is what requests a new layout.
            sheetLayout.layoutParams = params
            field = value
        }
    private var onDismissListener: ((BottomSheet) -> Unit)? = null
    internal var onShowListener: ((BottomSheet) -> Unit)? = null
    private var sheetBackground: Drawable? = null
	
    init {
        // Inflated with attachToRoot false and then added by hand; the cast below requires the
        // layout's root to be a ConstraintLayout.
        val view: View = LayoutInflater.from(context).inflate(R.layout.sheet_layout_default, this, false)
		addView(view)
		
		// Any required id missing from the layout makes construction throw, with the resource name
		// in the message.
		fun missingView(id: Int): NullPointerException =
			NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
		
		val buttonCloseSheet: AppCompatImageView = view.findViewById(R.id.button_close_sheet)
			?: throw missingView(R.id.button_close_sheet)
		val sheetRoot: ConstraintLayout = view as ConstraintLayout
		val scrollContent: LinearLayout = view.findViewById(R.id.scroll_content)
			?: throw missingView(R.id.scroll_content)
		val scrollViewSheet: SheetNestedScrollView = view.findViewById(R.id.scroll_view_sheet)
			?: throw missingView(R.id.scroll_view_sheet)
		val scrollableSheetLayout: ScrollableSheetLayout = view.findViewById(R.id.scrollable_sheet_layout)
			?: throw missingView(R.id.scrollable_sheet_layout)
		val separator: View = view.findViewById(R.id.separator)
			?: throw missingView(R.id.separator)
		val sheetBackgroundOverlay: View = view.findViewById(R.id.sheet_background_overlay)
			?: throw missingView(R.id.sheet_background_overlay)
		
		// sheetRoot fills both the root slot and the sheetViewRoot slot.
		binding = SheetBinding(
			/* root = */ sheetRoot,
			/* buttonCloseSheet = */ buttonCloseSheet,
			/* sheetViewRoot = */ sheetRoot,
			/* scrollContent = */ scrollContent,
			/* scrollViewSheet = */ scrollViewSheet,
			/* scrollableSheetLayout = */ scrollableSheetLayout,
			/* separator = */ separator,
			/* sheetBackgroundOverlay = */ sheetBackgroundOverlay
		)
		// An empty placeholder, so the first setContent always has a view to remove before adding
		// the real one.
		this.content = ViewSheetContent(View(context))
		buttonCloseSheet.setOnClickListener(SheetClickListener(this, 6))
		sheetRoot.setOnClickListener(SheetCloseClickListener(this, 4))
		scrollableSheetLayout.setOnSheetTouchListener(SheetTouchListener(this))
    }
    
    /**
     * INVISIBLE also counts as not showing, so a sheet hidden to INVISIBLE reports false;
     * assigning false uses GONE.
     */
    override var isShowing: Boolean
        get() = binding.root.visibility == View.VISIBLE
        set(value) {
            binding.root.visibility = if (value) View.VISIBLE else View.GONE
        }
    
    /**
     * Returns false and runs no callbacks when the sheet is already hidden.
     */
    override fun tryDismiss(
        animate: Boolean,
        onDoneDismissing: (() -> Unit)?
    ): Boolean = hideWithAnimation(animate, View.GONE, onDoneDismissing)
    
    fun getCloseButton(): BottomSheet.SheetIcon? = closeButton
    
    /**
     * Packs isShowing into isCancelable and the scroll offset into gravity. The factory reads
     * isCancelable back to decide whether to skip animation.
     */
    override val currentState: BottomSheet.SheetState get() = BottomSheet.SheetState(
		isCancelable = isShowing,
		gravity = binding.scrollViewSheet.scrollY
	)
    
    fun getHeader(): BottomSheet.SheetContent? = header
    
    fun getMargin(): Float = margin
    
    fun getOverlayOpacity(): Float = binding.sheetBackgroundOverlay.alpha
    
    fun getSheetBackground(): Drawable? = sheetBackground
	
	/**
	 * When value is null, the icon is hidden and the layout's close-button handling is off. The !!
	 * is only reached when value is non-null.
	 */
	fun setCloseButton(value: BottomSheet.SheetIcon?) {
		val hasCloseButton: Boolean = value != null
		binding.scrollableSheetLayout.closeButtonEnabled = hasCloseButton
		binding.buttonCloseSheet.apply {
			visibility = if (hasCloseButton) View.VISIBLE else View.GONE
			if (hasCloseButton) {
				setImageDrawable(
					AppCompatResources.getDrawable(this@DefaultSheetView.context, value!!.resId)
				)
			}
		}
		closeButton = value
	}
    
    /**
     * The previous content view is removed before the new one is added. setHeader later inserts at
     * index 0, so a header stays above the content.
     */
    fun setContent(value: BottomSheet.SheetLayout) {
        binding.scrollContent.removeView(content.view)
        binding.scrollContent.addView(value.view)
        value.onAttach(this)
        content = value
    }
    
    /**
     * Headers are placed according to isDismissible, and top and bottom padding are then
     * rebalanced.
     */
    fun setHeader(value: BottomSheet.SheetContent?) {
		fun getPaddingOfColumn2(): Int {
			return bottomPadding ?: binding.scrollContent.paddingBottom
		}
		
        (header)?.view?.let {
            // The old header is removed from both possible parents, since its parent depended on
            // its own isDismissible; removing a view that is not a child does nothing.
            binding.scrollContent.removeView(it)
            binding.scrollableSheetLayout.removeView(it)
        }
        
        // The padding is read before the header is added. For example, with bottomPadding 24 both
        // the top and bottom padding become 24; with null, the current bottom padding is copied to
        // the top.
        val columnPadding = getPaddingOfColumn2()
        
        value?.view?.let {
            // A dismissible header sits at index 0 of scrollableSheetLayout, outside the scrolling
            // column, and a scroll listener is installed; any other header scrolls at index 0 of
            // the content.
            if (value.isDismissible) {
                binding.scrollViewSheet.setOnScrollChangeListener(ScrollChangeListener(this, 7))
                binding.scrollableSheetLayout.addView(it, 0)
            }
            else binding.scrollContent.addView(it, 0)
            value.onAttach(this)
        }
        
        // With a header and forceFullHeight on, the existing padding is left unchanged.
        if ((value == null) || !forceFullHeight) {
            binding.scrollContent.setPadding(
			    /* l = */ binding.scrollContent.paddingLeft,
                /* t = */ columnPadding,
                /* r = */ binding.scrollContent.paddingRight,
                /* b = */ columnPadding
		    )
        }
        
        header = value
    }
    
    /**
     * The same margin is applied to start and end, truncated to whole pixels.
     */
    fun setMargin(value: Float) {
        val sheetLayout: ScrollableSheetLayout = binding.scrollableSheetLayout
        val params: ConstraintLayout.LayoutParams = (sheetLayout.layoutParams as ConstraintLayout.LayoutParams)
        params.run {
            marginStart = value.toInt()
            marginEnd = value.toInt()
        }
        sheetLayout.layoutParams = params
        margin = value
    }
    
    override fun setOnDismissListener(listener: ((BottomSheet) -> Unit)?) {
        onDismissListener = listener
    }
    
    fun setOnShowListener(listener: ((BottomSheet) -> Unit)?) {
        onShowListener = listener
    }
    
    override fun setOverlayOpacity(value: Float) {
        binding.sheetBackgroundOverlay.alpha = value
    }
    
    fun setSheetBackground(value: Drawable?) {
        binding.scrollableSheetLayout.background = value
        sheetBackground = value
    }
    
	/**
	 * @param animate Whether the sheet is hidden through its animation.
	 * @param visibility A [View] visibility flag, either [View.INVISIBLE],
	 * or [View.GONE]. Should be set to the visibility intended to be
	 * after dismissal.
	 * @return Whether the sheet was showing.
	 */
	fun hideWithAnimation(
		animate: Boolean,
		visibility: Int,
		onDoneDismissing: (() -> Unit)?
	): Boolean {
		// This false return is what tells the factory to show the sheet directly, without waiting
		// for a dismissal.
		if (!isShowing) return false
		
		// The overlay is reset before the view is hidden, then the per-call callback runs, then
		// the dismiss listener, then the loading flag is cleared.
		fun completeHiding() {
			resetOverlay()
			binding.root.visibility = visibility
			onDoneDismissing?.invoke()
			onDismissListener?.invoke(this)
			moodManager.setLoading(false)
		}
		
		// When animation is null, the safe call yields null and the elvis hides at once; otherwise
		// the transition must call onDone to finish hiding.
		if (!animate) completeHiding() else {
			animation?.animateOut(
				parent = this,
				closeButton = binding.buttonCloseSheet,
				scrollableSheetLayout = binding.scrollableSheetLayout,
				onDone = ::completeHiding
			) ?: completeHiding()
		}
		return true
	}
    
    /**
     * Restores full overlay opacity and lets the transition lay out the close button and sheet.
     */
    fun resetOverlay() {
        setOverlayOpacity(1f)
        animation?.onLayout(
			parent = this,
			closeButton = binding.buttonCloseSheet,
			scrollableSheetLayout = binding.scrollableSheetLayout
		)
    }
    
    /** Factory implementation of bottom sheet. */
    class SheetFactory: BottomSheet.BottomSheetFactory, KoinComponent {
        /**
         * A Lazy that is not resolved until its value is read.
         */
        internal val moodManager = inject<SheetController>()
        
        override fun create(
            content: BottomSheet.SheetLayout,
            header: BottomSheet.SheetContent?,
            closeButton: BottomSheet.SheetIcon?,
            sheetBackground: Drawable?,
            overlayOpacity: Float,
            bottomPadding: Int?,
            margin: Float,
            maxWidth: Float?,
            parent: BottomSheet?,
            currentState: BottomSheet.SheetState?,
	        fullWidth: Boolean,
            forceFullHeight: Boolean,
            animation: BottomSheet.SheetTransition,
	        isCancelable: Boolean
        ): BottomSheet? {
            // The host activity is found from the content view's context; when no activity is
            // found, create returns null.
            val context: Context = content.view.context
            // A null state gives animate true; a state with isCancelable true, meaning a sheet was
            // showing, gives false, so no animation is used.
            val animate: Boolean = !(currentState?.isCancelable ?: false)
            
            // Resolution order: the parent sheet, then a sheet already in the activity under the
            // generated id, then a newly created one.
            val sheetView: DefaultSheetView =
                (parent as? DefaultSheetView)
		            ?: context.findActivity()
			            ?.findViewById<DefaultSheetView>(R.id.programmatically_generated_sheet)
		            ?: context.findActivity()
			            ?.let { activity: Activity ->
				            DefaultSheetView(context = activity).apply {
					            // The fixed id lets later create calls find and reuse this view.
					            id = R.id.programmatically_generated_sheet
					            // It starts GONE, so hideWithAnimation returns false and the sheet
					            // is shown directly.
					            isShowing = false
					            activity.findViewById<ViewGroup>(android.R.id.content)
						            .addView(
							            /* child = */ this,
							            /* params = */ LayoutParams(
								            /* width = */ LayoutParams.MATCH_PARENT,
									        /* height = */ LayoutParams.MATCH_PARENT
								        )
							        )
				            }
	            }
	            ?: return null
	        
	        sheetView.bottomPadding = bottomPadding
	        
	        // Always set, since the same DefaultSheetView instance may be reused.
	        sheetView.forceFullHeight = forceFullHeight
			
			// These scroll and size settings are applied only when the flag is true.
			if (forceFullHeight) {
				sheetView.binding.run {
					scrollViewSheet.setInterceptAllowed(false)
					scrollViewSheet.setFillViewport(true)
					
					scrollViewSheet.layoutParams.height = LayoutParams.MATCH_PARENT
					scrollableSheetLayout.closeButtonMargin = 0f
					scrollContent.layoutParams.height = LayoutParams.WRAP_CONTENT
				}
			}
			
			// Full width stretches every level to MATCH_PARENT and sets the max width to 0.
			if (fullWidth) {
				sheetView.layoutParams.width = LayoutParams.MATCH_PARENT
			    sheetView.binding.run {
					scrollableSheetLayout.layoutParams.width = LayoutParams.MATCH_PARENT
					scrollViewSheet.layoutParams.width = LayoutParams.MATCH_PARENT
					scrollContent.layoutParams.width = LayoutParams.MATCH_PARENT
				}
				sheetView.maxWidth = 0f
		    }
			else sheetView.maxWidth = maxWidth
	        
            // The sheet is set INVISIBLE while it is reconfigured, so it can be measured before
            // being revealed; the pre-draw runnable then handles the reveal.
            val showSheet: () -> Unit = {
                sheetView.run {
                    binding.root.setVisibility(View.INVISIBLE)
                    this.animation = animation
                    setOverlayOpacity(overlayOpacity)
                    setSheetBackground(sheetBackground)
                    setMargin(margin)
                    setContent(content)
                    setHeader(header)
                    setCloseButton(closeButton)
                    val animator: (Boolean) -> Unit = SheetRevealAction(this, isCancelable)::invoke
                    // Runs once, right before the sheet is next drawn.
                    OneShotPreDrawListener.add(
						this,
						SheetShowRunnable(
							this,
							this,
							currentState,
							this@SheetFactory,
							animate,
							animation,
							animator
						)
					)
                }
            }
            // When a sheet is showing, showSheet runs as onDoneDismissing once the old sheet has
            // hidden to INVISIBLE, and its dismiss listener fires first. Otherwise the overlay is
            // reset and the sheet is shown immediately.
            if (!sheetView.hideWithAnimation(
	                /* animate = */ animate,
					/* visibility = */ View.INVISIBLE,
					/* onDoneDismissing = */ showSheet
				)
            ) {
                sheetView.resetOverlay()
                showSheet()
            }
            return sheetView
        }
    }
}
