package events

import io.reactivex.rxjava3.subjects.Subject

/**
 * Where the recorder tells whether each start took: the subject its manager hands it.
 */
typealias ResultSubject<T> = Subject<T>
