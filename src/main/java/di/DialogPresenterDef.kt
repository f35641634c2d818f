package di

import com.ixnolor.android.core.application.util.impl.dialog_presenter.DefaultDialogPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A new presenter is built on each invocation from one dependency in the scope.
 */
object DialogPresenterDef : (Scope, ParametersHolder) -> DefaultDialogPresenter { override fun invoke(scope: Scope, definition: ParametersHolder): DefaultDialogPresenter = DefaultDialogPresenter(scope.get()) }
