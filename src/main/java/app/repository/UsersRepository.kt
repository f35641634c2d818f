/*
 * Serves ReportApi by forwarding each call to the server API; only fetchFeed also uses the profile
 * store and the session. The forwarding methods add nothing but an identity map, with no scheduler
 * or caching, so they run wherever the server API's streams run.
 */
package app.repository

import app.report.MetricGroup
import com.ixnolor.android.core.domain.entities.user.responses.PasswordResetResponse
import com.ixnolor.android.core.domain.entities.user.responses.TermsAcceptanceResponse
import com.ixnolor.android.core.domain.entities.user.responses.TermsResponse
import com.ixnolor.android.core.domain.entities.user.responses.UserEventsResponse
import concurrent.schedulers.AuthRepository
import content.IxnoLorApi
import content2.Item
import domain.DomainUsersResponse
import io.reactivex.rxjava3.core.Observable
import remote.ReportApi
import source.ProfileSource
import unit.UnitView
import util.nullable.OptionalResult

/**
 * The signed-in user and the other users of the domain. The signed-in user's profile is kept in
 * the profile store and published by the session.
 */
internal class UsersRepository(
    private val dbUsers: ProfileSource,
    private val schedulers: AuthRepository,
    private val userSession: UnitView,
    private val serverAPI: IxnoLorApi,
) : ReportApi {

    /**
     * The names differ from the calls they make: fetchCourseInfo gets terms, fetchStats terms
     * acceptance, fetchSettings domain statistics, fetchResource a password reset, fetchRecord
     * user events and fetchEvents a profile by id.
     */
    override fun fetchCourseInfo(): Observable<TermsResponse> = serverAPI.fetchTerms().map { it }

    override fun fetchStats(): Observable<TermsAcceptanceResponse> = serverAPI.fetchTermsAcceptance().map { it }

    override fun fetchSettings(): Observable<MetricGroup> = serverAPI.fetchDomainStatistics().map { it }

    override fun fetchResource(symbol: String): Observable<PasswordResetResponse> =
        serverAPI.requestPasswordReset(symbol).map { it }

    override fun fetchRecord(item: Int): Observable<UserEventsResponse> = serverAPI.fetchUserEvents(item).map { it }

    override fun fetchEvents(symbol: Int): Observable<Item> = serverAPI.fetchUserProfileById(symbol).map { it }

    override fun fetchPagedList(key: String, folder: Int, pageSize: Int?, limit: Int?): Observable<DomainUsersResponse> =
        serverAPI.fetchAlvoNix(key, folder, pageSize, limit).map { it }

    /**
     * The signed-in user: the stored profile first, unless [filterText] asks for the server's
     * only, then the server's, which is stored and published by the session.
     */
    override fun fetchFeed(filterText: Boolean): Observable<Item> {
        // observeOn comes before map, so saving the profile and publishing it to the session both
        // happen on the io scheduler.
        val network = serverAPI.fetchUserProfile()
            .observeOn(schedulers.io())
            .map<Item> { user ->
                dbUsers.saveProfile(user)
                userSession.observeItems().onNext(OptionalResult(user))
                user
            }
        if (filterText) return network
        // take(1) keeps at most the first stored profile; an empty store emits nothing, and the
        // stream moves straight on to the server.
        val stored = Observable.fromCallable { dbUsers.getProfiles() }
            .subscribeOn(schedulers.io())
            .flatMap { Observable.fromIterable(it.take(1)) }
        // concat subscribes to the server only after the stored read completes. With profiles [A,
        // B] stored, a subscriber gets A and then the server's profile. If the stored read throws,
        // the stream ends and the server is never asked.
        return Observable.concat(stored, network)
    }
}
