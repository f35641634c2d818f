/*
 * Shows an ILT unit's sessions and lets the user register or unregister. onViewCreated merges
 * register taps and confirmed unregister requests into the presenter's store. It turns the results
 * into session lists and errors, which SessionsUpdater and ErrorHandler apply to the screen. The
 * presenter's state holds the unit info and the bottom sheet state, so onPause saves the open
 * sheet and onResume can reopen it. refresh sets up the bottom bar's unregister button.
 */
package app.ilt

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import app.model3.CompletionState
import app.model3.currentSession
import app.rx.ObservableStream
import io.reactivex.rxjava3.kotlin.addTo
import app.rx.share
import app.rx.startWithElement
import app.rx.toSharedLazy
import io.reactivex.rxjava3.subjects.PublishSubject
import com.ixnolor.android.application.databinding.FragmentUnitIltBinding
import app.ui.sheets.TextSheetContent
import app.extensions.now
import app.util2.EventLogger
import com.ixnolor.android.application.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import mediaui.BottomSheet
import mediaui.BottomSheet.SheetState
import mediaui.DialogPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unit.ui.BaseUnitFragment

/**
 * A [Fragment] that implements the ILT unit behaviour.
 * It displays a list of sessions to the user along with the status of each unit
 */
class UnitIltFragment : BaseUnitFragment(R.layout.fragment_unit_ilt), KoinComponent {

    /**
     * Tied to the fragment's view, so it must only be read while the view exists.
     */
    val binding: FragmentUnitIltBinding by viewBinding(FragmentUnitIltBinding::bind)
    /**
     * Last sheet opened by showDialog; back presses and onPause read it.
     */
    private var bottomSheet : BottomSheet? = null

    private val unitPresenter: UnitPresenter by viewModel()

    private val dialogBuilder : BottomSheet.BottomSheetFactory by inject()
    val adapter = SessionListAdapter(this)
    val logger2 : EventLogger by inject()
    val errorDialog : DialogPresenter by inject()
    /**
     * Each emission leads, through stateFlow, to an unregister confirmation built in
     * onViewCreated.
     */
    val stateSubject : PublishSubject<Unit> = PublishSubject.create()
    private val stateFlow = stateSubject.toSharedLazy()

    /**
     * Consumes the back press to dismiss an open bottom sheet; otherwise the base class decides.
     */
    override fun handleBackPress(): Boolean {
        if (bottomSheet?.isShowing == true) {
            bottomSheet?.tryDismiss()
            return true
        }
        return super.handleBackPress()
    }

    /**
     * Alias for the state property, used by the handler classes that receive the fragment.
     */
    fun getState(): UnitPresenter = state

    /**
     * Null until unit info is stored, or when no session is registered.
     */
    fun getUnit() : IltSessionItem? = getState().state.unitInfo?.registeredSession

    fun getSessionState() : UnitState? = getState().state.unitInfo?.status

    override val state: UnitPresenter  get() = unitPresenter

    /**
     * Returns without a dialog when the fragment has no context. Only Warning and Failure supply a
     * message for the sheet body, and other states show empty text.
     */
    fun showDialog(state: UnitState, name : String, avatar : String, sheetState: SheetState?) {
        val context = context ?: return
        val dialogContent = GradeSheetHeaderView(state, name, avatar, context)

        val infoMessage = when (state) {
            is UnitState.Warning -> state.message
            is UnitState.Failure -> state.message
            else -> ""
        }

        val sheetContent = TextSheetContent(infoMessage, context)
        sheetContent.view.updatePadding(top = context.resources.getDimension(R.dimen.vertical_margin_small).toInt())

        // A saved SheetState passed here lets onResume reopen the sheet as it was.
        bottomSheet = dialogBuilder.create(sheetContent, dialogContent, state = sheetState)
    }

    override fun onPause() {
        // Kept in presenter state so onResume can rebuild the sheet; it is null when no sheet was
        // shown.
        getState().state.sheetState = bottomSheet?.currentState
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        startUnitTimer()
        // Reopens a saved sheet only if it is cancelable and the status, instructor name and
        // avatar are all present. If any is missing it returns early and the saved state stays.
        // After showing, the saved state is cleared so the next resume does not reopen it.
        getState().state.sheetState?.takeIf { it.isCancelable }?.also {
            val state = getSessionState() ?: return
            val unitInfo = getUnit()
            val title = unitInfo?.instructorName ?: return
            val instructorAvatar = unitInfo.instructorAvatar ?: return
            showDialog(state, title, instructorAvatar, it)
            getState().state.sheetState = null
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLayout(view)

        // The layout manager and adapter are set only when a context is available.
        binding.recyclerViewIlt.apply {
            context?.let {
                layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
                adapter = this@UnitIltFragment.adapter
            }
        }

        // Grade-sheet, calendar and webinar events each go to their own handler, and every
        // subscription is added to disposables.
        adapter.showGradeSheetEvents.share().subscribeOnNext(ItemActionHandler(this)).addTo(disposables)
        adapter.addToCalendarEvents.share().subscribeOnNext(AddToCalendarHandler(this)).addTo(disposables)
        adapter.joinWebinarEvents.share().subscribeOnNext(JoinLinkHandler(this)).addTo(disposables)

        // Unregister intents come only from stateFlow. Each emission opens a confirmation for the
        // registered session through errorDialog.confirm.
        val registerIntents = adapter.registerEvents.share().map(ItemSelector)
        val unregisterIntents = stateFlow
            .flatMap { errorDialog.confirm(getUnit(), getString(R.string.ilt_unregister_confirm), getString(R.string.ilt_unregister)).toSharedLazy() }
            .share()

        val presenter = getState()
        val errors = PublishSubject.create<UnitPresenter.ErrorType>()
        val input = ObservableStream.mergeOptional(registerIntents.map(RegisterActionMapper), unregisterIntents.map(UnregisterActionMapper))
        // SessionResultMapper turns store results into session lists and gets errors::onNext as
        // its error callback. The stream starts with the sessions already saved in presenter
        // state, or an empty list if there are none, so the list shows before any result arrives.
        val state = presenter.store.process(input.asObservable())
            .flatMap(SessionResultMapper(this, errors::onNext))
            .startWithItem(presenter.state.unitInfo?.sessions.orEmpty())
            .startWithElement(presenter.state.unitInfo?.sessions.orEmpty())

        // Bundles the session stream, the shared errors and the store's loading stream;
        // ItemClickMapper below receives this same Output.
        val viewModel = UnitPresenter.Output(state, errors.toSharedLazy(), presenter.store.loading.toSharedLazy())

        viewModel.errors.subscribeOnNext(ErrorHandler(this)).addTo(disposables)

        viewModel.sessions.subscribeOnNext(SessionsUpdater(this)).addTo(disposables)

        // concatMap handles register taps one at a time, in arrival order.
        adapter.registerEvents.share().concatMap(ItemClickMapper(this , viewModel)).subscribe().addTo(disposables)
    }

    /**
     * Returns early when there is no unit or no page bar. A completed unit shows the continue
     * button instead of the unregister button.
     */
    override fun refresh() {
        with(getState().unit ?: return) {
            val bar = currentPageState ?: return

            if (getCompletion() == CompletionState.completed) return bar.showContinueButton()

            // Only a Registered status can enable the button. With a session order of 1000, now()
            // values up to 1900 keep it enabled. With no current session, time is compared to
            // itself, so the button stays enabled.
            val register = this@UnitIltFragment.getState().state.unitInfo?.status is UnitState.Registered

            // Unregistering is allowed until 900 seconds after the session's time value
            val enable = register && now().let { time ->
                time <= (getRequirements()?.currentSession()?.getOrder()?.plus(900) ?: time)
            }

            bar.showButtonRes(R.string.ilt_unregister)
            bar.button.setOnClickListener(UnregisterHandler(this@UnitIltFragment))
            // When disabled, the button is also hidden, though its label and listener are still
            // set.
            bar.button.isEnabled = enable
            bar.button.isVisible = enable
        }
    }

    companion object {
        /**
         * The unit info goes into the presenter through SaveStateAction rather than being written
         * directly here.
         */
        fun newInstance(unitInfo: UnitPresenter.UnitInfo) = UnitIltFragment().apply {
            // Stored once the view model exists, that is when the fragment is attached.
            argumentsInitializer = SaveStateAction(this, unitInfo)
        }
    }
}
