/*
 * Koin definition that builds a CoursesRepositoryImpl around the single ContentApi definition in
 * the scope, looked up by type with no qualifier. The parameters are unused.
 */
package app.di

import app.courses.CoursesRepositoryImpl
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import remote.ContentApi

object CoursesRepositoryFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return CoursesRepositoryImpl(p0.get<ContentApi>(ContentApi::class, null, null))
    }
}
