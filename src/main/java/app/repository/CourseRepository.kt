package app.repository

import com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.InitiateTestJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionJson
import app.data.realm.ProgressCounters
import app.data.realm.QuestionUpdateSet
import app.progress.Course as CourseInfo
import app.progress.Section
import app.util2.EventLogger
import content.IxnoLorApi
import io.reactivex.rxjava3.core.Observable
import kotlin.jvm.internal.Ref
import remote.ContentApi
import remote.ListLoadState as CourseResult
import remote.LoadState as CourseDetailResult
import util.nullable.OptionalResult
import concurrent.schedulers.AuthRepository
import app.transform.TextTransform
import serialization.JsonSerialization
import app.model3.AuthError
import app.model3.CompletionState
import app.model3.ContentType
import app.model3.Course
import app.model3.DownloadEvent as CourseEntryResult
import app.model3.Event as CourseEntry
import app.model3.Limits as UnitEntry
import app.model3.Option as UnitEntryResult
import app.model3.Report
import app.model3.Result
import app.model3.Versioned

internal class CourseRepository
(
	private val log: EventLogger,
	private val schedulers: AuthRepository,
	private val serverAPI: IxnoLorApi,
	private val dbCourses: UnitRepository,
	private val json: JsonSerialization,
	private val crypto: TextTransform
) : ContentApi
{

	// When live is false, only the database stream is returned and the network request is reached
	// only when nothing is stored. A network failure is dropped when stored courses were shown.
	override fun fetchEnrollments(live: Boolean): Observable<List<CourseInfo>> {
		val processing = Ref.BooleanRef()
		val network = serverAPI.fetchCourses()
			.subscribeOn(schedulers.computation())
			.observeOn(schedulers.computation())
			.flatMap { courses -> dbCourses.saveCourses(courses).map<List<CourseInfo>> { courses } }
		val networkResult = network.onErrorComplete { processing.element }
		val database = dbCourses.observeUnitList()
			.map<List<CourseInfo>> { stored -> stored.map(::StoredCourse) }
			.flatMap(CoursesDbFilter(processing, live, networkResult))
		return if (live) Observable.concat(database, networkResult)
		else database
	}
	private var coursesSyncing = false
	// While coursesSyncing is set, a non-forced call returns an empty CourseResult without
	// touching the database; a forced call always proceeds. The stored viewed units are sent, at
	// most courseId of them (all when it is 0 or less), and the sent ones are removed.
	override fun fetchCourse(courseId: Int, force: Boolean): Observable<CourseResult>
	{
		val errorResult = CourseResult()
		if(coursesSyncing && force.not()) return Observable.just(errorResult)
		// The flag is set before the stream is built, so a second non-forced call made right after
		// this one is already turned away.
		coursesSyncing = true

		val database = dbCourses.loadProgressCounters()
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())

		return database
			.take(1L)
			.flatMap { pending ->
				val batch = if (courseId <= 0) pending else pending.take(courseId)
				val sent = if (batch.isEmpty()) Observable.just(emptyList()) else saveRecords(batch)
				sent.map { items ->
					errorResult.success = true
					// What is left unsent: 7 pending with a batch of 5 gives 2.
					errorResult.errorCode = pending.size - batch.size
					errorResult.items = items
					errorResult
				}
			}
			.onErrorReturn { errorResult.apply { error = it } }
			.doFinally { coursesSyncing = false }
			.observeOn(schedulers.mainThread())
	}

	// The sent viewed units leave the store; the replies move each course's last viewed unit.
	override fun saveRecords(records: List<UnitEntry>): Observable<List<UnitEntryResult>> {
		val network = serverAPI.updateViewedUnits(records)
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())
		return network.flatMap { replies ->
			dbCourses.updateUnitReferences(replies)
				.doOnNext { removeViewed(records) }
				.map<List<UnitEntryResult>> { replies }
		}
			// Unsent, they are kept for a later sync, and the stored course's last viewed unit moves.
			.onErrorResumeNext { dbCourses.applyViewedUpdates(records.map(::keptViewed)).map<List<UnitEntryResult>> { it } }
			.observeOn(schedulers.mainThread())
	}

	private fun keptViewed(record: UnitEntry) = ProgressCounters().apply {
		courseId = record.getMin()
		unitId = record.getMax()
		elapsed = record.getSizeLimit()
	}

	private fun removeViewed(records: List<UnitEntry>) = app.course.realmWrite { realm ->
		val ids = records.filterIsInstance<ProgressCounters>().map { it.unitId }.toTypedArray()
		realm.where(ProgressCounters::class.java).`in`("unitId", ids).findAll().deleteAllFromRealm()
	}

	override fun fetchCourseList(userId: Int, limit: Int): Observable<OptionalResult<Course?>> {
		var observable = loadUnits(userId, limit, true, false)
		return observable
	}

	// Guarded by unitsSyncing, the flag declared next to loadUnits, not by coursesSyncing. The
	// stored unit updates are sent, at most courseId of them (all when it is 0 or less).
	override fun fetchCourseDetail(courseId: Int, force: Boolean): Observable<CourseDetailResult>
	{
		val errorResult = CourseDetailResult()
		if(unitsSyncing && force.not())return Observable.just(errorResult)
		unitsSyncing = true

		val database = dbCourses.loadQuestionUpdates()
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())
		return database
			.take(1L)
			.flatMap { pending ->
				val batch = if (courseId <= 0) pending else pending.take(courseId)
				val sent = if (batch.isEmpty()) Observable.just(emptyMap()) else fetchMetadata(batch)
				sent.flatMap { results ->
					errorResult.success = true
					errorResult.errorCode = pending.size - batch.size
					errorResult.results = results
					dbCourses.deleteQuestionUpdates(batch).map { errorResult }
				}
			}
			.onErrorReturn { errorResult.apply { error = it } }
			.doFinally { unitsSyncing = false }
			.observeOn(schedulers.mainThread())
	}

	// When refresh is false, only the stored course is returned, and the network result is
	// reached only when none is stored. The course from the network is stored. Read with its units
	// (incomplete), a course the course list stored without them counts as none stored.
	override fun fetchLessons(courseId: Int, refresh: Boolean, incomplete: Boolean): Observable<CourseInfo> {
		val lessons = serverAPI.fetchCourse(courseId)
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())
		val network = lessons.map<CourseInfo> { course -> course.also(dbCourses::saveCourseSnapshot) }
		val lessonDetail = dbCourses.observeUnit(courseId, incomplete)
			.observeOn(schedulers.computation())
			.flatMap { stored ->
				val course = stored.value?.takeIf { !incomplete || it.childUnits.isNotEmpty() }
				if (course != null) Observable.just<CourseInfo>(StoredCourse(course))
				else if (refresh) Observable.empty() else network
			}
		return if(refresh) Observable.concat(lessonDetail, network)
		else lessonDetail
	}

	fun initiateTestIfNeeded(lesson: Course, unitId: Int): Observable<Course>
	{
		// Only test units that are neither completed nor in progress are initiated. A null status
		// counts as neither, so such a unit is initiated; it is then read again from the server.
		return if(lesson.getType() == ContentType.test && lesson.getCompletion() != CompletionState.completed &&
			lesson.getCompletion() != CompletionState.incomplete)
		{
			val id = lesson.getId()
			val wrapper = InitiateTestJson().apply {
				this.id = id
			}
			updateItems(listOf(wrapper))
				.flatMap { serverAPI.fetchCourseUnit(unitId, id) }
				.map<Course> { it.also(::decryptUnit) }
		}else Observable.just(lesson)
	}

	override fun updateItems(items: List<Versioned>): Observable<OptionalResult<AuthError?>>
	{
		// Each item's answer data is decrypted and re-encrypted in place, and the same item
		// objects are sent. If decryption yields null, an empty key is encrypted instead. Null or
		// empty answer data is left untouched.
		val digests = items.map { item ->
			val defaultDigests = item.getValue()
			if(!defaultDigests.isNullOrEmpty()) {
				val key = crypto.apply(defaultDigests) ?: ""
				item.setValue(crypto.reverse(key))
			}
			item
		}
		val network = serverAPI.removeItems(digests)
		// A refused test comes back with its error; an initiated one with none.
		return network.map { result ->
			OptionalResult(if (result.success) null else AuthError.values().firstOrNull { it.name == result.error?.type?.name } ?: AuthError.unknown)
		}
	}

	override fun fetchPage(page: Int, limit: Int, force: Boolean): Observable<OptionalResult<Course?>>
	{
		return loadUnits(page, limit, false, force)
	}

	private var unitsSyncing = false
	// There are three exits. courseList and refresh return the unit from the network, stored in
	// its course; otherwise the stored unit comes first, then the network's.
	fun loadUnits(userId: Int, limit: Int, courseList: Boolean, refresh: Boolean): Observable<OptionalResult<Course?>>
	{
		// The unit is decrypted and a test it holds is initiated before it is stored.
		val network = serverAPI.fetchCourseUnit(userId, limit)
			.subscribeOn(schedulers.computation())
			.observeOn(schedulers.computation())
			.flatMap { unit -> decryptUnit(unit); initiateTestIfNeeded(unit, userId) }
			.observeOn(schedulers.io())
			.map { unit -> dbCourses.insertUnitIntoCourse(unit, userId); OptionalResult<Course?>(unit) }
		if(courseList || refresh) return network

		val database = Observable.fromCallable { dbCourses.loadUnitsById(limit) }
			.subscribeOn(schedulers.computation())
			.flatMap { stored -> Observable.fromIterable(stored.take(1)).map { OptionalResult<Course?>(it) } }
		return Observable.concat(database, network)
	}

	fun decryptUnit(unit: Course) {
		// Throws ClassCastException if the unit is not a CourseUnitJson. Missing question data, or
		// a decryption that returns null, leaves the unit unchanged.
		val evaluation = (unit as CourseUnitJson).questions ?: return
		val answer = crypto.apply(evaluation) ?: return
		unit._questions_plaintext = json.fromJsonList(answer, QuestionJson::class.java)
	}

	// The registrations the server accepted or refused are applied to the stored sessions.
	override fun convertEntries(endPoint: List<CourseEntry>): Observable<List<CourseEntryResult>>
	{
		return serverAPI.registerIltSessions(endPoint)
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())
			.flatMap { replies -> dbCourses.applyEventRegistrations(replies).map<List<CourseEntryResult>> { replies } }
	}

	override fun getItemsByParent(parent: Int): Observable<List<Section>>
	{
		return serverAPI.fetchSharedFiles(parent)
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())
			.map<List<Section>> { it.files.orEmpty() }
	}

	override fun searchItems(query: String): Observable<List<Section>>
	{
		return serverAPI.searchSharedFiles(query).map<List<Section>> { it }
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())
	}

	// The updates are applied to the stored units first, then sent; the server's reports are
	// applied to the stored units and returned. The result is delivered on the main scheduler.
	override fun fetchMetadata(items: List<Result>): Observable<Map<String, Report>>
	{
		val metadata = dbCourses.statusesForGraded(items)
			.subscribeOn(schedulers.io())
			.observeOn(schedulers.io())
			.flatMap { serverAPI.updateUnits(items) }
		return metadata
			.flatMap { reports -> dbCourses.applyReports(reports).map<Map<String, Report>> { reports } }
			.observeOn(schedulers.mainThread())
	}
}
