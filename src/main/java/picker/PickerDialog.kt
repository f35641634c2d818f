/*
 * Shows a list of options in a card placed from the entry's stored coordinates, and a tap on an
 * option reports it and closes the dialog. Its state lives in PickerViewModel, which must be
 * filled (for example by PickerStateUpdater) before onViewCreated, because that method copies the
 * items into OptionAdapter once and then positions the card. At bind time the adapter reads
 * selectedIndex, darkTheme, labelFormatter and option from the same view model. The view model
 * also serves as the DialogState reported to callers.
 */
package picker

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseAdapter
import app.britetia.DialogClickListener
import theme.ThemeMode
import theme.ThemeService
import app.ui.binding.FrameLabelBinding
import app.util.inflate
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.DialogPickerDefaultBinding
import com.ixnolor.android.core.application.util.impl.dialog_presenter.DefaultDialogPresenter
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import mediaui.DialogPresenter
import org.koin.android.ext.android.inject

class PickerDialog<OPTION : Any>: PickerBaseFragment(R.layout.dialog_picker_default), DialogPresenter.OptionPickerDialog<OPTION> {

    companion object

    /**
     * viewModels() scopes this to the fragment, so its values outlive configuration changes while
     * the adapter's copy of the items is refilled on each view creation.
     */
    val viewModel: PickerViewModel<OPTION> by viewModels()
    val binding by viewBinding(DialogPickerDefaultBinding::bind)
    private val themeService: ThemeService by inject()

    inner class OptionAdapter(
        fragment: Fragment
    ) : BaseAdapter<RecyclerView.ViewHolder>(fragment) {

        inner class OptionViewHolder(
            view: View,
            val itemBinding: FrameLabelBinding
        ) : RecyclerView.ViewHolder(view)

        val options = mutableListOf<OPTION>()

        override fun getItemCount(): Int {
            return options.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Positions past the end of options bind nothing.
            val opt = options.getOrNull(position) ?: return
            val currentIndex = viewModel.selectedIndex
            // True only when the app appearance is DarkTheme and darkTheme is false; with app dark
            // and darkTheme true, the light colors are used.
            val isDarkMode = themeService.getAppearanceMode() == ThemeMode.DarkTheme && !viewModel.darkTheme
            // Only the row whose position equals selectedIndex gets the selected color; a null
            // index highlights no row.
            val background = if (null == currentIndex || currentIndex != position) {
                if (isDarkMode) {
                    R.color.dark_dialog_picker_option_background
                } else {
                    R.color.light_dialog_picker_option_background
                }
            } else {
                if (isDarkMode) {
                    R.color.dark_dialog_picker_option_selected_background
                } else {
                    R.color.light_dialog_picker_option_selected_background
                }
            }
            (holder as? PickerDialog<OPTION>.OptionAdapter.OptionViewHolder)?.itemBinding?.let {
                it.rootView.setBackgroundResource(background)
                it.labelView.text = viewModel.labelFormatter(opt, position)
                it.rootView.setOnClickListener {
                    // The option reaches a listener only if the presenter is a DefaultDialogPresenter
                    // with a selectionListener set; the dialog is dismissed in every case, after it.
                    (viewModel.option as? DefaultDialogPresenter)?.selectionListener?.invoke(this@PickerDialog, opt)
                    dismiss()
                }
                it.labelView.apply {
                    // The text color follows only viewModel.darkTheme, not the app appearance, and
                    // is skipped when the fragment has no context.
                    this@PickerDialog.context?.let { context ->
                        setTextColor(
                            if (!viewModel.darkTheme) {
                                ContextCompat.getColor(context, R.color.text_inverse)
                            } else {
                                ContextCompat.getColor(context, R.color.text_color_dark_background_light)
                            }
                        )
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflated unattached, since RecyclerView adds the row itself.
            val view = parent.inflate(R.layout.item_picker_option, false)
            val labelView = view.findViewById<TextView>(R.id.text_option)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.text_option))
                )
            // The cast requires the item layout's root to be a FrameLayout, or a
            // ClassCastException is thrown.
            return OptionViewHolder(view, FrameLabelBinding(view as FrameLayout, labelView))
        }
    }

    /**
     * Built with the fragment, but it reads the view model only when rows bind, so later state
     * changes reach newly bound rows.
     */
    private val adapter = OptionAdapter(this)
    /**
     * Any Throwable from applyConstraints is caught and discarded, so the call leaves the layout
     * unchanged when positioning fails.
     */
    override fun updatePosition() {
        try {
            applyConstraints()
        } catch (e: Throwable) {}
    }

    // Places the card at the offsets and width stored in the entry.
    fun applyConstraints() {
        // With no entry or no value, the card keeps its current constraints.
        val e = entry?.value ?: return
        ConstraintSet().apply {
            // Cloning keeps the other children's constraints, and clearing the card drops its old
            // ones before reconnecting.
            clone(binding.rootView)
            clear(R.id.card_picker)
            connect(binding.cardPicker.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, e.y)
            connect(binding.cardPicker.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, e.x)
            // With a top bias of 0 and wrap-limited height, e.y = 100 puts the card 100 px below
            // the top, growing with its content but stopping 40 px above the bottom.
            connect(binding.cardPicker.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 40)
            constrainWidth(R.id.card_picker, e.width)
            constrainDefaultHeight(binding.cardPicker.id, ConstraintSet.MATCH_CONSTRAINT_WRAP)
            setVerticalBias(binding.cardPicker.id, 0f)
        }.applyTo(binding.rootView)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerOptions.layoutManager = LinearLayoutManager(context)
        binding.recyclerOptions.adapter = adapter
        // A one-time copy: later changes to items show only after the view is created again.
        viewModel.items.let {
            adapter.options.clear()
            adapter.options.addAll(it)
        }
        // Receives clicks on the root that no child consumes.
        binding.rootView.setOnClickListener(
            DialogClickListener(this, 6)
        )
        applyConstraints()
    }

    class PickerViewModel<OPTION> : ViewModel(), DialogState {
        /**
         * Used until a formatter is assigned; it ignores both the option and its position.
         */
        object DefaultLabelFormatter: (Any?, Int) -> String {
            override fun invoke(p1: Any?, p2: Int): String {
                return ""
            }
        }
        @JvmField var option: DialogPresenter? = null
        @JvmField var checked: Boolean = false
        @JvmField var selectedIndex: Int? = null
        @JvmField var darkTheme: Boolean = false
        @JvmField var pickerId: String = ""
        @JvmField var items: List<OPTION> = emptyList()
        @JvmField var labelFormatter: (OPTION, Int) -> String = DefaultLabelFormatter
        override var isPendingDismiss: Boolean
            get() = checked
            set(value) {
                checked = value
            }
        override val id: String
            get() = pickerId
        override val details: DialogPresenter?
            get() = option
    }

    /**
     * The view model itself is the state, so updates to it are seen through this result.
     */
    override fun getDialogState(): DialogState {
        return viewModel
    }

    override fun isDismissible(): Boolean {
        return true
    }
}
