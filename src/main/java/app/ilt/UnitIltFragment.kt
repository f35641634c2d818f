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
import app.rx.addTo
import app.rx.share
import app.rx.startWithElement
import app.ui.binding.FragmentUnitIltBinding
import app.ui.sheets.TextSheetContent
import app.util.now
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

    val binding: FragmentUnitIltBinding by viewBinding(FragmentUnitIltBinding::bind)
    private var bottomSheet : BottomSheet? = null

    private val unitPresenter: UnitPresenter by viewModel()

    private val dialogBuilder : BottomSheet.Factory by inject()
    val adapter = SessionListAdapter(this)
    val logger2 : EventLogger by inject()
    val errorDialog : DialogPresenter by inject()
    /**
     * Fires when the user asks to unregister; each emission opens a confirmation dialog before the
     * unregister intent is produced.
     */
    private val stateSubject : om.b_2<Unit> = om.b_2()
    private val stateFlow = stateSubject.v()

    override fun handleBackPress(): Boolean {
        // While a sheet is showing, back dismisses it and is consumed rather than passed to the
        // base fragment.
        if (bottomSheet?.isShowing() == true) {
            bottomSheet?.tryDismiss()
            return true
        }
        return super.handleBackPress()
    }

    fun getUnit() : IltSessionItem? = getState().state.unitInfo?.registeredSession

    fun getSessionState() : UnitState? = getState().state.unitInfo?.status

    override fun getState(): UnitPresenter  = unitPresenter

    /**
     * Builds a bottom sheet whose body text is the state's message; states other than Warning and
     * Failure get an empty body.
     */
    private fun showDialog(state: UnitState, title : String, message : String, sheetState: SheetState) {
        val context = context ?: return
        val dialogContent = GradeSheetHeaderView(state, title, message, context)

        val infoMessage = when (state) {
            is UnitState.Warning -> state.message
            is UnitState.Failure -> state.message
            else -> ""
        }

        val sheetContent = TextSheetContent(infoMessage, context)
        sheetContent.getRoot().updatePadding(top = context.resources.getDimension(R.dimen.vertical_margin_small).toInt())

        bottomSheet = dialogBuilder.create(sheetContent, dialogContent, state = sheetState)
    }

    override fun onPause() {
        // The sheet's current state is saved here so onResume can show it again after recreation.
        getState().state.sheetState = bottomSheet?.getCurrentState()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The sheet is restored only if it was cancelable and the session state, instructor name
        // and avatar are all present. The saved state is cleared afterwards so it is not shown
        // twice.
        getState().state.sheetState?.takeIf { it.isCancelable() }?.also {
            val state = getSessionState() ?: return
            val unitInfo = getUnit()
            val title = unitInfo?.instructorName ?: return
            val instructorAvatar = unitInfo.instructorAvatar ?: return
            showDialog(state, title, instructorAvatar, it)
            getState().state.sheetState = null
        }
        // The timer starts on every resume, even when no sheet is restored.
        startUnitTimer()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLayout(view)

        binding.recyclerViewIlt.apply {
            context?.let {
                layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
                adapter = this@UnitIltFragment.adapter
            }
        }

        adapter.showGradeSheetEvents.share().subscribeOnNext(MorphState(this)).addTo(disposables)
        adapter.addToCalendarEvents.share().subscribeOnNext(AddToCalendarHandler(this)).addTo(disposables)
        adapter.joinWebinarEvents.share().subscribeOnNext(JoinLinkHandler(this)).addTo(disposables)

        val registerIntents = adapter.registerEvents.share().map(ItemSelector)
        val unregisterIntents = stateFlow
            .k({ errorDialog.confirm() }, false, Int.MAX_VALUE)
            .share()

        val presenter = getState()
        val errors = om.b_2<UnitPresenter.ErrorType>()
        val input = ObservableStream.mergeWithOptional(registerIntents.map(RegisterActionMapper), unregisterIntents.map(UnregisterActionMapper))
        // Registration and unregistration intents feed the presenter store. Errors are routed to a
        // separate stream, and the cached session list is emitted first so the list renders before
        // any network result arrives.
        val state = presenter.store.process(input)
            .o(errors::onNext)
            .w(presenter.state.unitInfo?.sessions.orEmpty())
            .startWithElement(presenter.state.unitInfo?.sessions.orEmpty())

        val viewModel = UnitPresenter.Output(state, errors.share(), presenter.store.loading)

        viewModel.errors.subscribeOnNext(ErrorHandler(this)).addTo(disposables)

        viewModel.sessions.subscribeOnNext(SessionsUpdater(this)).addTo(disposables)

        // Each register click is handled in order by concatMap, so one item's action finishes
        // before the next starts.
        adapter.registerEvents.share().concatMap(ItemClickMapper(this , viewModel)).subscribe().addTo(disposables)
    }

    override fun refresh() {
        // Nothing happens until the course is loaded and a page bar exists.
        with(getState().course ?: return) {
            val bar = getCurrentPageState() ?: return

            // A completed unit shows only the continue button, never the unregister button.
            if (completion == CompletionState.completed) return bar.showContinueButton()

            val register = getState().state.unitInfo?.status is UnitState.Registered

            // Unregistering is allowed until 900 seconds after the session's time value
            val enable = register && now().let { time ->
                time <= (requirements?.currentSession()?.score?.plus(900) ?: time)
            }

            bar.showButtonWithText(R.string.ilt_unregister)
            bar.getButton().setOnClickListener(UnregisterHandler(this@UnitIltFragment))
            // The button is hidden as well as disabled whenever unregistering is not allowed.
            bar.getButton().isEnabled = enable
            bar.getButton().isVisible = enable
        }
    }

    companion object
}
