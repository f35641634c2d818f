/*
 * Builds an AudioRecorderViewModel from three dependencies, each resolved from the scope by the
 * constructor's parameter type in order.
 */
package di

import app.audio.recorder.AudioRecorderViewModel
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object ListViewModelDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): AudioRecorderViewModel = AudioRecorderViewModel(scope.get(), scope.get(), scope.get()) }
