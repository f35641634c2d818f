/*
 * Toolbar view with a send button and a single-file attachment area whose attachment and category
 * live in a fragment-scoped AttachmentViewModel. The layout is inflated and added while the view
 * is constructed, and an optional category from XML is stored until attach. On attach the category
 * is pushed into the view model, click handlers are wired, and the view model's update stream is
 * subscribed until detach. updateViews derives the visibility of the attach button and the
 * attachment group from the current attachment and allowAttachments.
 */
package com.ixnolor.android.core.application.ui.toolbar_attachment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import attachment2.AttachmentViewModel
import attachment2.FragmentScopedViewModelDelegate
import attachment2.ToolbarAttachmentAction
import attachments.AttachedFileInfo
import attachments.FileUploader
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.ToolbarAttachmentBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import mediaui.CameraController
import app.model2.ActivityType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ToolbarAttachment : FrameLayout, KoinComponent {
    private val viewModel: AttachmentViewModel? by FragmentScopedViewModelDelegate()

    /**
     * Runs as a property initializer, so the layout is already a child before the constructor body
     * runs.
     */
    private val binding = ToolbarAttachmentBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.toolbar_attachment, this, false).apply {
                addView(this)
            }
    )

    val buttonSend: Button by binding::buttonSend
    private val buttonAttach: ImageButton by binding::buttonAttach
    private val attachmentUploader: FileUploader by inject()
    private val androidUtil: CameraController by inject()
    /**
     * Mirrors the uploader's isAvailable flag, so isAttachable() reports whether an upload is in
     * progress.
     */
    private val attachable: Boolean get() = attachmentUploader.isAvailable()

    /**
     * Toggling this redraws immediately through updateViews.
     */
    var allowAttachments: Boolean = true
        set(value) {
            field = value
            updateViews()
        }

    /**
     * Replaced after each detach because a disposed CompositeDisposable disposes anything added to
     * it later, which would cancel the next attach's subscription.
     */
    private var disposables = CompositeDisposable()

    /**
     * Holds at most one file: the getter wraps the view model's attachment in a one-element list,
     * or returns an empty list when there is none or no view model, and the setter keeps only the
     * first element, so an empty list clears it.
     */
    var attachments: List<AttachedFileInfo>
        get() {
            val attachment = viewModel?.state?.attachment?.let { listOf(it) } ?: return listOf()
            return attachment
        }
        set(value) {
            val first = value.firstOrNull()
            viewModel?.state?.attachment = first
            updateViews()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // The category set in XML is handed to the view model once the view is attached
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ToolbarAttachment, 0, 0)
        try {
            // -1 is returned when the attribute is absent; it and any index past the enum's values
            // leave the category unset.
            val attachmentType = typedArray.getInt(R.styleable.ToolbarAttachment_attachment_category, -1)
            if (attachmentType > -1 && attachmentType < ActivityType.values().size) {
                initialAttachmentCategory = ActivityType.values()[attachmentType]
            }
        } finally {
            typedArray.recycle()
        }
    }

    fun isAttachable(): Boolean {
        return attachable
    }

    fun updateViews() {
        // Nothing is drawn before the view has a parent.
        if (parent == null) {
            return
        }

        // With no attachment and attachments allowed the attach button shows and the group hides;
        // with one attachment it is the reverse; when attachments are not allowed both hide.
        buttonAttach.visibility = if (attachments.isEmpty() && allowAttachments) View.VISIBLE else View.GONE
        binding.groupAttachment.visibility = if (buttonAttach.visibility == View.VISIBLE || !allowAttachments) View.GONE else View.VISIBLE
        binding.textAttachmentName.text = attachments.firstOrNull()?.title
        binding.textAttachmentName.setBackgroundColor(ContextCompat.getColor(context, R.color.attachment_view_background));
    }

    private var initialAttachmentCategory: ActivityType? = null

    fun getAttachmentCategory(): ActivityType? {
        return viewModel?.state?.attachmentCategory
    }

    fun setAttachmentCategory(value: ActivityType?) {
        viewModel?.state?.attachmentCategory = value
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initialAttachmentCategory?.let { setAttachmentCategory(it) }
        updateViews()
        binding.buttonAttach.setOnClickListener { openFilePicker(this, it) }
        // Assigning an empty list clears the view model's attachment and redraws.
        binding.buttonAttachmentRemove.setOnClickListener { attachments = listOf() }
        viewModel?.updateUIObservable?.let {
            disposables.add(it.subscribeOnNext(ToolbarAttachmentAction(this)))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
        disposables = CompositeDisposable()
    }

    companion object {
        fun openFilePicker(toolbar: ToolbarAttachment, view: View) {
            // Nothing opens without a view model; otherwise the picker is keyed by its toolbarKey
            // and limited to these document, PDF, image, video and audio types.
            toolbar.viewModel?.let {
                toolbar.androidUtil.addFiles(
                        it.toolbarKey,
                        "application/mspowerpoint",
                        "application/powerpoint",
                        "application/vnd.ms-powerpoint",
                        "application/x-mspowerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "application/msword",
                        "application/ms-doc",
                        "application/doc",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/pdf",
                        "image/*",
                        "video/*",
                        "audio/*"
                )
            }
        }
    }
}
