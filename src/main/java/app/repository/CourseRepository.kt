package app.repository

import com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.InitiateTestJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionJson
import courses.CourseInfo
import app.progress.Section
import app.repository.ObservedCourseMapper
import detail.CourseDetailStep
import functions.AnswerMappers
import functions.LessonStep
import functions.ListMappers
import functions.NetworkCallbacks
import app.mapping.ResultTransformer
import functions.SaveMapper
import functions.SearchMapper
import functions.StateMappers
import functions.ValueMappers
import handlers.ResponseHandlers
import hub.HubStep
import links.LinkStep
import app.util2.EventLogger
import operators.CourseLoadStep
import operators.MetadataStep
import pages.UnitPageStep
import remote.ContentApi
import remote.CourseDetailResult
import remote.CourseResult
import util.nullable.OptionalResult
import concurrent.schedulers.AuthRepository
import app.transform.TextTransform
import serialization.JsonSerialization
import server.ServerApi
import sources.UnitSource
import app.course.GroupQueryHandler
import app.sync.UnitStatusMapper
import app.model3.AuthError
import app.model3.Course
import app.model3.CourseEntry
import app.model3.CourseEntryResult
import app.model3.Report
import app.model3.Result
import app.model3.UnitEntry
import app.model3.UnitEntryResult
import app.model3.Versioned
import units.TypeResolver

internal class CourseRepository
(
	private val log: EventLogger,
	private val schedulers: AuthRepository,
	private val serverAPI: ServerApi,
	private val dbCourses: ObservedCourseMapper,
	private val json: JsonSerialization,
	private val crypto: TextTransform
) : ContentApi
{
	// Replaces any error with dm.x_2(Unit), ignoring the throwable, so the step yields a Unit
	// value instead of an error.
	object ErrorToEmpty : Function1<Throwable, dm.x_2<Unit>>
	{
		override fun invoke(it: Throwable): dm.x_2<Unit> {
			return dm.x_2(Unit)
		}
	}

	// When live is false, only the database stream is returned and the network request is reached
	// only through EnrollmentStep.
	override fun fetchEnrollments(live: Boolean): sl.j_2<List<CourseInfo>> {
		val processing = on.r_2()
		val network = serverAPI.getEnrollments()
			.A(schedulers.computation())
			.r(schedulers.computation())
			.k(ConvertStep(this, 0), false, Int.MAX_VALUE)
		val networkResult = dm.c0_2(network, NetworkCallbacks(processing, 17))
		val database = dbCourses.observeEnrollments()
			.k(EnrollmentStep(processing, live, networkResult), false, Int.MAX_VALUE)
		return if (live) sl.j_2.d(database, networkResult)
		else database
	}
	private var coursesSyncing = false
	// While coursesSyncing is set, a non-forced call returns an empty CourseResult without
	// touching the database; a forced call always proceeds.
	override fun fetchCourse(courseId: Int, force: Boolean): sl.j_2<CourseResult>
	{
		val errorResult = CourseResult()
		if(coursesSyncing && force.not()) return dm.x_2(errorResult)
		// The flag is set before the stream is built, so a second non-forced call made right after
		// this one is already turned away.
		coursesSyncing = true

		val database = dbCourses.loadCourseState()
			.A(schedulers.io())
			.r(schedulers.io())

		return dm.y_2(database, StateMappers.courseState)
			.C(1L)
			.k(CourseFetchStep(this, errorResult, courseId), false, Int.MAX_VALUE)
			.r(schedulers.mainThread())
	}

	override fun saveRecords(records: List<UnitEntry>): sl.j_2<List<UnitEntryResult>> {
		val network = serverAPI.saveUnits(records)
			.A(schedulers.io())
			.r(schedulers.io())
		val saved = dm.y_2(network, SaveMapper.saved)
		return dm.d0_2(saved, MetadataSource(this, records, 0))
			.r(schedulers.mainThread())
	}

	override fun fetchCourseList(userId: Int, limit: Int): sl.j_2<OptionalResult<Course>> {
		var observable = loadUnits(userId, limit, true, false)
		return observable
	}

	// Guarded by unitsSyncing, the flag declared next to loadUnits, not by coursesSyncing.
	override fun fetchCourseDetail(courseId: Int, force: Boolean): sl.j_2<CourseDetailResult>
	{
		val errorResult = CourseDetailResult()
		if(unitsSyncing && force.not())return dm.x_2(errorResult)
		unitsSyncing = true

		val database = dbCourses.loadDetailState()
			.A(schedulers.io())
			.r(schedulers.io())
		return dm.y_2(database, ValueMappers.detailState)
			.C(1L)
			.k(CourseDetailStep(this, errorResult, courseId), false, Int.MAX_VALUE)
			.r(schedulers.mainThread())
	}

	// When refresh is false, only the database stream is returned and the network result is
	// reached only through LessonDbStep.
	override fun fetchLessons(courseId: Int, refresh: Boolean, incomplete: Boolean): sl.j_2<CourseInfo> {
		val result = on.v_2<CourseInfo?>()
		val lessons = serverAPI.getCourse(courseId)
			.A(schedulers.io())
			.r(schedulers.io())
		val mapped = dm.y_2(lessons, LessonStep(this, 9))
		val network = dm.e0_2(mapped, LessonResultStep(result, 0))
		val lessonDetail = dbCourses.observeCourse(courseId, incomplete)
			.r(schedulers.computation())
			.k(LessonDbStep(network, result, 0), false, Int.MAX_VALUE)
		return if(refresh) sl.j_2.d(lessonDetail, network)
		else lessonDetail
	}

	fun initiateTestIfNeeded(lesson: Course, unitId: Int): sl.j_2<Course>
	{
		// Only test units that are neither completed nor in progress are initiated. A null status
		// counts as neither, so such a unit is initiated.
		return if(TypeResolver.isTest(lesson) && lesson.status()?.completed() != true &&
			lesson.status()?.inProgress() != true)
		{
			val id = lesson.getId()
			val wrapper = InitiateTestJson().apply {
				this.unitId = id
			}
			updateItems(listOf(wrapper))
				.k(InitiateStep(this, unitId, id), false, Int.MAX_VALUE)
		}else dm.x_2(lesson)
	}

	override fun updateItems(items: List<Versioned>): sl.j_2<OptionalResult<AuthError>>
	{
		// Each item's answer data is decrypted and re-encrypted in place, and the same item
		// objects are sent. If decryption yields null, an empty key is encrypted instead. Null or
		// empty answer data is left untouched.
		val digests = items.map { item ->
			val defaultDigests = item.answerData()
			if(!defaultDigests.isNullOrEmpty()) {
				val key = crypto.decryptAnswer(defaultDigests) ?: ""
				item.setAnswerData(crypto.encryptAnswer(key))
			}
			item
		}
		val network = serverAPI.initiateTests(digests)
		val values = dm.n_2(dm.z_2(network), ValueMappers.isValue)
		return dm.y_2(values, AnswerMappers.testResult)
	}

	override fun fetchPage(page: Int, limit: Int, force: Boolean): sl.j_2<OptionalResult<Course>>
	{
		return loadUnits(page, limit, false, force)
	}

	private var unitsSyncing = false
	// There are three exits. courseList returns the raw network page, refresh returns the grouped
	// result, and otherwise the database stream, driven by LoadHandler, is returned.
	fun loadUnits(userId: Int, limit: Int, courseList: Boolean, refresh: Boolean): sl.j_2<OptionalResult<Course>>
	{
		// Holds the most recent stage built so far, so LoadHandler sees the grouped stream when
		// the database path is taken.
		val resultHolder = on.v_2<sl.j_2<OptionalResult<Course>>>()
		val fetched = serverAPI.getUnits(userId, limit)
			.A(schedulers.computation())
			.r(schedulers.computation())
			.k(UnitStatusMapper(this, userId, 1), false, Int.MAX_VALUE)
		val converted = dm.y_2(fetched, ResultTransformer.unitList)
			.r(schedulers.io())
		val network = dm.y_2(converted, UnitPageStep(this, userId, 2))
			.r(schedulers.computation())
		resultHolder.j = network
		if(courseList) return network

		// Errors in the grouped stage are mapped by CourseLoadStep, using the empty response and
		// ErrorToEmpty.
		val emptyResults = ResponseHandlers.emptyResponse
		val resetErrors = ErrorToEmpty
		val errorStep = CourseLoadStep(emptyResults, resetErrors, 7)
		val grouped = dm.n_2(dm.z_2(network), ValueMappers.isValue)
			.k(errorStep, false, Int.MAX_VALUE)
			.r(schedulers.computation())
		val withGroups = dm.y_2(grouped, GroupQueryHandler(this, limit, 1))
		resultHolder.j = withGroups
		if(refresh) return withGroups

		val database = dm.d_2(UnitSource(this, limit))
			.A(schedulers.computation())
			.k(LoadHandler(resultHolder, this, userId), false, Int.MAX_VALUE)
		return database
	}

	fun decryptUnit(unit: Course) {
		// Throws ClassCastException if the unit is not a CourseUnitJson. Missing question data, or
		// a decryption that returns null, leaves the unit unchanged.
		val evaluation = (unit as CourseUnitJson).questionData ?: return
		val answer = crypto.decrypt(evaluation) ?: return
		TypeResolver.setQuestion(unit, json.fromJson(answer, QuestionJson::class.java))
	}

	override fun convertEntries(endPoint: List<CourseEntry>): sl.j_2<List<CourseEntryResult>>
	{
		return serverAPI.getEntries(endPoint)
			.A(schedulers.io())
			.r(schedulers.io())
			.k(ConvertStep(this, 1), false, Int.MAX_VALUE)
	}

	override fun getItemsByParent(parent: Int): sl.j_2<List<Section>>
	{
		return serverAPI.getSections(parent)
			.A(schedulers.io())
			.r(schedulers.io())
			.o(ListMappers.sections)
	}

	override fun searchItems(query: String): sl.j_2<List<Section>>
	{
		return dm.y_2(serverAPI.searchSections(query), SearchMapper.sectionResults)
			.A(schedulers.io())
			.r(schedulers.io())
	}

	override fun fetchMetadata(items: List<Result>): sl.j_2<Map<String, Report>>
	{
		// The steps run in this order: stored reports, then MetadataStep, then HubStep, then
		// MetadataSource, then LinkStep. The result is delivered on the main scheduler.
		val metadata = dbCourses.getReports(items)
			.A(schedulers.io())
			.r(schedulers.io())
			.k(MetadataStep(this, items, 5), false, Int.MAX_VALUE)
			.k(HubStep(this, items, 4), false, Int.MAX_VALUE)
		return dm.d0_2(metadata, MetadataSource(this, items, 1))
			.k(LinkStep(this, 15), false, Int.MAX_VALUE)
			.r(schedulers.mainThread())
	}
}
