/*
 * On each trigger, maps the captured results to stored entities and returns an Observable that
 * saves them when subscribed. The mapping is done at once; the save is deferred to subscription.
 */
package app.course.screen

import app.course.LessonListSaver
import app.course.SchedulersHolder
import app.model3.Result
import app.rx.MapperTransaction
import app.util4.AnswerMapper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Case 5 of MultiActionHandler, built on its own because the blob merges unrelated lambdas: each
 * result is mapped to its stored unit update, and LessonListSaver stores them in a transaction on
 * the database scheduler.
 */
class UnitUpdatesSaver(
    private val results: List<Result>
) : Function<kotlin.Unit, Observable<kotlin.Unit>> {
    override fun apply(ignored: kotlin.Unit): Observable<kotlin.Unit> {
        // This mapping runs on the caller's thread when apply is called, before any subscriber
        // exists.
        val updates = results.map { AnswerMapper.toEntity(it, null) }
        val schedulers = SchedulersHolder().schedulers.value
        // Subscription and emissions are both moved to the database scheduler, so downstream
        // operators also run there unless they switch again.
        return Observable.create(MapperTransaction(LessonListSaver(updates)))
            .subscribeOn(schedulers.database())
            .observeOn(schedulers.database())
    }
}
