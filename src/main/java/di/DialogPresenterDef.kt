/*
 * Registers DefaultDialogPresenter as the DialogPresenter implementation, so interface lookups get
 * it; its one dependency is resolved from the scope.
 */
package di

import com.ixnolor.android.core.application.util.impl.dialog_presenter.DefaultDialogPresenter
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope
import mediaui.DialogPresenter

object DialogPresenterDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): DialogPresenter = DefaultDialogPresenter(scope.get()) }
