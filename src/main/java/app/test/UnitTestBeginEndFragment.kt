/*
 * Binds the start page to TestStartViewModel. newInstance hands the unit over, and the start
 * button sends the current password to startTest. The button is disabled while a start runs, and
 * start events show a rejected-password mark or an error text. The click listener is rebuilt on
 * every text change so it captures the latest password.
 */
package app.test

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import app.model3.Course
import com.ixnolor.android.application.R
import com.ixnolor.android.application.databinding.FragmentUnitTestBeginEndBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import org.koin.androidx.viewmodel.ext.android.viewModel
import unit.ui.BaseUnitPageFragment

/**
 * The start page of a test or survey unit: its name, a password field, and the button that starts
 * it on the server and opens its questions.
 */
class UnitTestBeginEndFragment : BaseUnitPageFragment(R.layout.fragment_unit_test_begin_end) {

    companion object {
        fun newInstance(unit: Course) = UnitTestBeginEndFragment().apply {
            // The view model exists only once the fragment is attached.
            argumentsInitializer = {
                viewModel.state.unit = unit
            }
        }
    }

    private val bindingDelegate by viewBinding(FragmentUnitTestBeginEndBinding::bind)

    val viewModel: TestStartViewModel by viewModel()

    /**
     * The base page works on the same view model instance.
     */
    override val state: TestStartViewModel
        get() = viewModel

    fun getBinding() = bindingDelegate

    override fun refresh() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindingDelegate.textTitle.text = viewModel.state.unit?.getName()
        // Sets the first listener from the field's text at creation, so the button works before
        // any typing.
        updateStartButton(bindingDelegate.editPassword.text.toString())
        // A changed password clears the mark of a rejected one.
        bindingDelegate.editPassword.doAfterTextChanged {
            updateStartButton(it?.toString().orEmpty())
            bindingDelegate.imagePasswordStatus.isVisible = false
        }
        // The button is disabled while a start is in flight and enabled again when it ends.
        viewModel.startTest.isRunning
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bindingDelegate.buttonStart.isEnabled = !it }
            .autoCleared()
        // The error text stays until the next tap hides it, and the password mark stays until the
        // field changes.
        viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                when (event) {
                    is TestStartEvent.InvalidPassword -> bindingDelegate.imagePasswordStatus.isVisible = true
                    is TestStartEvent.Failure -> {
                        bindingDelegate.textError.setText(R.string.test_start_failed)
                        bindingDelegate.textError.isVisible = true
                    }
                }
            }
            .autoCleared()
    }

    /**
     * The start button starts the test with the password as typed; an empty one is sent as none.
     */
    fun updateStartButton(password: String) {
        // Each call replaces the previous listener, so after typing 'ab' a tap sends 'ab'.
        bindingDelegate.buttonStart.setOnClickListener {
            bindingDelegate.textError.isVisible = false
            // The course is the one the unit container gave this page.
            viewModel.state.courseId = viewModel.progressTracker?.id ?: viewModel.state.courseId
            // Each tap subscribes to a new run of startTest with a one-value stream of the
            // password.
            viewModel.startTest(Observable.just(password)).subscribe().autoCleared()
        }
    }
}
