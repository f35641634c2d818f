/*
 * Maps the names the courses tab and search code call onto the shared empty-or-error view, the
 * course model and the Rx request subject. Nothing here holds state: factory always returns
 * CoursesTabViews, whose create passes only the image and title on to EmptyOrErrorView.create, and
 * the other members read a field or call onNext each time they are used.
 */
package app.option

import android.view.ViewGroup
import app.audio.recorder.EmptyOrErrorView
import courses.Course

/**
 * The empty and error views of the courses tab, under the names the tab creates them by; [type] 3
 * is the empty view and 2 the error view, which differ only in their image and text.
 */
internal val EmptyOrErrorView.Factory.factory get() = CoursesTabViews

internal object CoursesTabViews {
    fun create(container: ViewGroup, drawable: Int, title: String, type: Int): EmptyOrErrorView =
        EmptyOrErrorView.create(container, imageResId = drawable, labelText = title)
}

/**
 * A course row shows the course's id, image and name.
 */
internal val Course.id: Long get() = courseId.toLong()
internal val Course.courseImageSmall: String get() = imageUrl
internal val Course.title: String get() = name

/**
 * Passes a search request on to the search screen's stream of requests.
 */
internal fun <T : Any> io.reactivex.rxjava3.subjects.PublishSubject<T>.accept(value: T) = onNext(value)
