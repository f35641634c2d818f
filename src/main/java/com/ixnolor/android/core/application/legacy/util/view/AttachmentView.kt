/*
 * Inflates a name label into itself and turns taps on the whole view into Unit events on a
 * subject.
 */
package com.ixnolor.android.core.application.legacy.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixnolor.android.application.databinding.ViewAttachmentBinding
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * A file attached to a message or post, shown by its name; taps on it are emitted.
 */
class AttachmentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = ViewAttachmentBinding.inflate(LayoutInflater.from(context), this, true)

    val clickSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * hide() exposes the subject only as an Observable, so subscribers cannot push events;
     * clickSubject itself stays public.
     */
    val clickObservable: Observable<Unit>
        get() = clickSubject.hide()

    var name: String
        get() = binding.attachmentName.text.toString()
        set(value) {
            binding.attachmentName.text = value
        }

    init {
        // Each tap emits once; a subscriber that joins later misses earlier taps, because a
        // PublishSubject keeps none.
        setOnClickListener { clickSubject.onNext(Unit) }
    }
}
