/*
 * Turns typing and search-button taps into one normalized, debounced query stream, and shows a
 * progress bar in place of the search icon while loading. Text changes come from the EditText each
 * time the stream is read; a tap pushes into a BehaviorSubject that is flat-mapped onto the
 * current text. Both are merged, normalized, deduplicated and debounced by 200 ms on the
 * computation scheduler, then delivered on the main thread. Click and text listeners are set on
 * attach.
 */
package com.ixnolor.android.core.application.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import app.audio.recorder.SearchBarTextWatcher
import app.rx.ObservableStream
import app.rx.toSharedLazy
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.ReusableSearchBarBinding
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import concurrent.schedulers.AuthRepository
import koin.android.AndroidInstanceResolver
import text.normalize

class SearchBar(context : Context, attrs : AttributeSet?) : FrameLayout(context, attrs, 0, 0), KoinComponent {
    /**
     * Injected lazily through Koin, so it is first resolved when refreshTrigger is read.
     */
    private val schedulers by inject<AuthRepository>()

    private var binding : ReusableSearchBarBinding
    private val searchSubject : BehaviorSubject<Unit>

    val editText : EditText get () = this.binding.editSearch
    private val searchEditText : EditText get () = this.binding.editSearch
    val text : String get () = searchEditText.text.toString()

    private val queryDriver : ObservableStream<AndroidInstanceResolver, String>
        /**
         * A new stream is built on every read; textChanges emits the current text on subscription
         * before any edit.
         */
        get () = this.searchEditText.textChanges().map { it.toString() }.toSharedLazy()
    private val searchTrigger : ObservableStream<AndroidInstanceResolver, String>
        /**
         * Each tap subscribes to the text stream again, which then emits the current text, so a
         * tap resends the query without any edit.
         */
        get () = this.searchSubject.toSharedLazy().flatMap { this.queryDriver }

    val refreshTrigger : ObservableStream<AndroidInstanceResolver, String>
        get() = ObservableStream(
            ObservableStream.mergeOptional(this.queryDriver, this.searchTrigger, null, null).source
                .map { it.normalize() }
                .distinctUntilChanged()
                .debounce(200L, TimeUnit.MILLISECONDS, this.schedulers.computation()).observeOn(this.schedulers.mainThread()),
            AndroidInstanceResolver
        )

    internal val clearButton : ImageButton get () = this.binding.imageButtonClear
    internal val searchButton : ImageView get () = this.binding.imageViewSearch
    private val searchActivityIndicator : ProgressBar get () = this.binding.searchLoadingBar

    /**
     * Stored and also written to the EditText; the init block sets it from the SearchBar_hint
     * attribute.
     */
    var hint : String? = null
    set (value) {
        field = value
        this.searchEditText.hint = value
    }

    init {
        this.binding = ReusableSearchBarBinding.inflate(LayoutInflater.from(context), this, true)
        this.searchSubject = BehaviorSubject.create()
        context.theme.obtainStyledAttributes(attrs, R.styleable.SearchBar, 0, 0).also {
            // recycle runs in finally so the typed array is released even if reading the hint
            // throws.
            try {
                this.hint = it.getString(R.styleable.SearchBar_hint)
            } finally { it.recycle() }
        }
    }

    override fun onAttachedToWindow () {
        super.onAttachedToWindow()
        // A tap emits a search, toggles the soft keyboard, and toggles focus on the field.
        this.searchButton.setOnClickListener {
            this.searchSubject.onNext(Unit)
            context?.let { context ->
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInputFromWindow(this.searchEditText.windowToken, InputMethodManager.SHOW_FORCED, 0)
            }
            if (this.searchEditText.isFocused) {
                this.searchEditText.clearFocus()
            } else {
                this.searchEditText.requestFocus()
            }
        }
        this.searchEditText.addTextChangedListener(SearchBarTextWatcher(this))
        this.clearButton.setOnClickListener { this.searchEditText.text.clear() }
        // The bar starts in the idle state, with the search icon shown and the progress bar gone.
        setLoading(false)
    }

    fun bindLoading (source : ObservableStream<AndroidInstanceResolver, Boolean>, disposables: CompositeDisposable) {
        // setLoading runs as a side effect of map; the subscription goes into the caller's
        // container, so the caller decides when it ends.
        source.map(this::setLoading).subscribe().addTo(disposables)
    }

    fun setLoading(loading: Boolean) {
        // Exactly one of the progress bar and the search icon is visible at any time.
        this.searchActivityIndicator.visibility = if (loading) View.VISIBLE else View.GONE
        this.searchButton.visibility = if (loading) View.GONE else View.VISIBLE
    }
    fun setText(text : String?) {
        this.searchEditText.setText(text)
        // Moves the cursor to the end of the new text, or to position 0 when the text is null.
        this.searchEditText.setSelection(text?.length ?: 0)
    }
}
