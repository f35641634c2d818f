/*
 * Returns a new DownloadViewModel built with no arguments, so neither the scope nor the definition
 * parameters are read here.
 */
package di

import app.course.download2.DownloadViewModel
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

class QuizViewModelDefinition : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return DownloadViewModel()
    }
}
