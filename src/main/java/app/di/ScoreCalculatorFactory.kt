/*
 * Creates a new TestScoreCalculator on each call without any lookups, so resolving it never
 * depends on another definition.
 */
package app.di

import app.util2.TestScoreCalculator
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for the scoring of tests, with no dependencies; parameters are ignored.
 */
object ScoreCalculatorFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return TestScoreCalculator()
    }
}
