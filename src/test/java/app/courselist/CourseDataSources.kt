package app.courselist

import api.IxnoLorApiClient
import app.model3.AccessState
import app.progress.Course
import app.progress.Section
import app.session2.CourseDataSource
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.Proxy

/**
 * The course screens' data source on the platform's client: the course with its units, its
 * shared files and every unit open, none of them downloaded. The stored courses it also offers
 * are not in the build yet.
 */
fun clientCourses(client: IxnoLorApiClient): CourseDataSource =
    Proxy.newProxyInstance(CourseDataSource::class.java.classLoader, arrayOf(CourseDataSource::class.java)) { _, method, args ->
        when (method.name) {
            "getCourse" -> client.fetchCourse(args[0] as Int).map<Course> { it }
            "loadSectionList" -> client.fetchSharedFiles(args[0] as Int).map<List<Section>> { it.files.orEmpty() }
            "loadQuestionSet" -> Observable.just<AccessState>(AccessState.Available)
            "observeDownloads" -> Flowable.never<Any>()
            "getNotifications" -> Observable.never<Any>()
            // No unit of these courses is downloaded.
            "getUnitsList", "getProgressList" -> emptyList<Any>()
            else -> error("not used by the course screens: ${method.name}")
        }
    } as CourseDataSource
