/*
 * Stores course units, quiz sheets, question-update sets and progress counters in Realm, and
 * applies server results, reports, answers and registrations to them. Most write methods follow
 * one pattern. They wrap a block that receives a Realm in MapperTransaction and return an
 * Observable that subscribes and observes on the database scheduler from SchedulersHolder. Some
 * synchronous writers instead open the default Realm themselves, join an open transaction or start
 * one, swallow errors and always close the Realm. The sheetQuery and unitQuery helpers are shared
 * by every method. applyUnitResults writes the sheets first, then runs recalculateCompletion for
 * the touched ids and then UnitUpdatesSaver, and statusesForGraded sends only graded results into
 * that chain.
 */
package app.course

import androidx.fragment.app.RealmHelpers
import app.mapping.toQuestionJson
import app.callbacks.ViewedUpdatesSaver
import app.callbacks.UnitNameSearch
import app.callbacks.CoursesSaver
import util.nullable.OptionalResult
import app.course.screen.UnitUpdatesSaver
import app.data.realm.ContentItem
import app.data.realm.ContentWrapper
import app.data.realm.Unit as CourseCompletion
import app.data.realm.Media
import app.data.realm.MultisessionGroup
import app.data.realm.ProgressCounters
import app.data.realm.QuestionUpdateSet
import app.data.realm.QuizSheet
import app.data.realm.CourseDetails as TestSettings
import app.entity.CourseUnitEntity
import serialization.JsonSerialization
import app.mapping.QuestionUpdatesLoader
import app.mapping.CourseListLoader
import app.mapping.ProgressCountersLoader
import app.entity.ActivityUtils
import app.model3.ActionError
import app.model3.CompletionState
import app.model3.CompletionStatus as UnitCompletionStatus
import app.model3.ContentType
import app.model3.Course
import app.model3.CourseItem
import app.model3.ItemAction
import app.model3.ItemType
import app.model3.Lesson
import app.model3.RegistrationAction
import app.model3.Report
import app.model3.Result
import app.model3.LegacyType as UnitFormat
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTRegistrationResponseJson
import app.model3.UnitRule
import app.session2.UnifiedSearchUnitResult
import app.data.realm.SessionSettings
import app.progress.Course as ProgressCourse
import app.progress.CompletionStatus as ProgressStatus
import app.progress.completionPercent
import app.progress.defaultStatus
import app.repository.UnitRepository
import app.repository.StoredCourse
import app.mapping.withParentPath
import app.model3.toAnswersJson
import app.extensions.now
import app.rx.MapperTransaction
import concurrent.schedulers.AuthRepository
import app.session.AppSession
import app.transform.TextTransform
import content.types.getType
import content.types.prepareItems
import app.platform.DateUtilProvider
import app.util.MiscUtils
import app.util2.EventLogger
import app.util2.encodeBase64
import app.util4.AnswerMapper
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import com.ixnolor.android.core.platform.data.entities.generated.unit.ILTRegistrationJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitUpdateResponseJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitViewedUpdateResponseJson
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Implements UnitRepository on Realm. The injected schedulers supply the io and computation
 * schedulers for the loaders, while each database write builds a new SchedulersHolder to get its
 * database scheduler.
 */
class CourseRepository(
    val log: EventLogger,
    private val schedulers: AuthRepository,
    private val json: JsonSerialization,
    private val crypto: TextTransform
) : UnitRepository {

    /**
     * Matches QuizSheet rows on sheetId. Callers use findFirst when they expect one sheet and
     * findAll when they expect several.
     */
    private fun sheetQueryById(realm: Realm, id: Int): RealmQuery<QuizSheet> {
        return realm.where(QuizSheet::class.java).equalTo("sheetId", id)
    }

    /**
     * An empty id list leaves the query unfiltered, so findAll then returns every QuizSheet. For
     * example, loadQuizSheets(emptyList()) maps every stored sheet. Writers that call this still
     * match each sheet against their input, so an empty input writes nothing.
     */
    private fun sheetQueryByIds(realm: Realm, ids: List<Int>): RealmQuery<QuizSheet> {
        val query = realm.where(QuizSheet::class.java)
        if (!ids.isEmpty()) {
            query.`in`("sheetId", ids.toTypedArray())
        }
        return query
    }

    /**
     * A null id skips the filter, so the query covers every CourseUnitEntity. The callers here
     * pass course ids into the unitId field.
     */
    private fun unitQueryById(realm: Realm, id: Int?): RealmQuery<CourseUnitEntity> {
        val query = unitQuery(realm)
        if (id != null) {
            query.equalTo("unitId", id)
        }
        return query
    }

    /**
     * With an empty list this matches every unit. updateUnitReferences reaches that case when no
     * reference qualifies, and its own courseId and success checks then keep every unit unchanged.
     */
    private fun unitQueryByIds(realm: Realm, ids: List<Int>): RealmQuery<CourseUnitEntity> {
        val query = unitQuery(realm)
        if (!ids.isEmpty()) {
            query.`in`("unitId", ids.toTypedArray())
        }
        return query
    }

    /**
     * Unfiltered query over every CourseUnitEntity, and the base of both unit helpers.
     */
    fun unitQuery(realm: Realm): RealmQuery<CourseUnitEntity> {
        return realm.where(CourseUnitEntity::class.java)
    }

    /**
     * Keeps only results whose grading has a non-null config, in input order, and passes them to
     * applyUnitResults. Ungraded results are therefore neither written nor reported, and an input
     * with none graded yields an empty map.
     */
    override fun statusesForGraded(results: List<Result>): Observable<Map<String, Report>> {
        val graded = ArrayList<Result>()
        for (result in results) {
            if (result.grading?.getConfig() != null) {
                graded.add(result)
            }
        }
        return applyUnitResults(graded)
    }

    /**
     * UnitNameSearch receives this repository and the course id. No scheduler is set, so the work
     * runs on the thread that subscribes.
     */
    override fun observeCourseAttempts(courseId: String): Observable<List<UnifiedSearchUnitResult>> {
        return Observable.create(UnitNameSearch(this, courseId))
    }

    override fun deleteQuestionUpdates(units: List<out QuestionUpdateSet>): Observable<kotlin.Unit> {
        // Sets are selected by their unitId field.
        val ids = units.map { it.unitId }.toTypedArray()
        // The database scheduler is read once, when the Observable is built. The block itself runs
        // only on subscription, not during this call.
        val value = SchedulersHolder().schedulers.value
        // Every QuestionUpdateSet whose unitId is in the input is found and passed as one result
        // set to MiscUtils.closeAllRealmObjects.
        return Observable.create(MapperTransaction { realm: Realm ->
            MiscUtils.closeAllRealmObjects(
                realm.where(QuestionUpdateSet::class.java)
                    .`in`("unitId", ids)
                    .findAll()
            )
            kotlin.Unit
        }).subscribeOn(value.database()).observeOn(value.database())
    }

    override fun loadQuizSheets(ids: List<Int>): List<QuizSheet> {
        val realm = Realm.getDefaultInstance()
        val sheets = sheetQueryByIds(realm, ids).findAll().map { RealmHelpers.toDomainSheet(it) }
        try {
            // An error during close is swallowed, so the already mapped list is still returned.
            realm.close()
        } catch (ignored: Throwable) {
        }
        return sheets
    }

    override fun observeUnit(
        id: Int,
        enabled: Boolean
    ): Observable<OptionalResult<CourseUnitEntity?>> {
        // CourseFetchCallback gets the id and the enabled flag and does the emitting, subscribed
        // on the io scheduler.
        return Observable.create(CourseFetchCallback(this, id, enabled)).subscribeOn(schedulers.io())
    }

    override fun loadQuestionUpdates(): Observable<List<QuestionUpdateSet>> {
        // QuestionUpdatesLoader receives this repository. No scheduler is applied here.
        return Observable.create(QuestionUpdatesLoader(this))
    }

    /**
     * Recomputes progress and status for every course unit that holds a child sheet whose sheetId
     * is in ids. Each such unit gets the current time in deadline and endIndex, and
     * progressPercent from StoredCourse.completionPercent. Its status is then chosen by its
     * completion rule, unless the status is already completed or failed.
     */
    override fun recalculateCompletion(ids: List<Int>): Observable<kotlin.Unit> {
        val value = SchedulersHolder().schedulers.value
        return Observable.create(MapperTransaction { realm: Realm ->
            var results: RealmResults<CourseUnitEntity>? = null
            // The query runs only for a non-empty list. Otherwise results stays null, the loop is
            // skipped and nothing is written.
            if (!ids.isEmpty()) {
                results = unitQuery(realm).`in`(
                    "childUnits.sheetId",
                    ids.toTypedArray()
                ).findAll()
            }
            if (results != null) {
                for (unit in results) {
                    // One timestamp per unit is written to both deadline and endIndex, so the two
                    // fields match within each unit.
                    val now = now()
                    unit.deadline = now
                    unit.endIndex = now
                    unit.progressPercent = StoredCourse(unit).completionPercent().toFloat()
                    var newStatus = unit.status
                    // Completed and failed are final here. Such a unit keeps its status, and
                    // setRawContentEnum writes that same value back.
                    if (newStatus != ProgressStatus.completed && newStatus != ProgressStatus.failed) {
                        val completion = unit.completionRule
                        // A missing completion object, or one whose rule is null, falls back to
                        // ProgressStatus.unknown. That value takes the same branch as all_units.
                        val rule: Enum<*> =
                            (if (completion == null) null else (completion as CourseCompletion).rule)
                                ?: ProgressStatus.unknown

                        // For unknown and all_units rules, the status comes entirely from
                        // AnswerMapper.computeStatus.
                        if (rule == ProgressStatus.unknown || rule == UnitRule.all_units) {
                            newStatus = AnswerMapper.computeStatus(unit)
                        } else if (rule == UnitRule.certain_units || rule == UnitRule.test_passed) {
                            // certain_units and test_passed use the required units listed on the
                            // rule, found in unit.children by id. Required entries with a null id
                            // or with no matching child are dropped.
                            val completion2 = unit.completionRule
                            val requiredUnits =
                                if (completion2 == null) null else (completion2 as CourseCompletion).requiredUnits
                            val relatedUnits: List<Course>
                            if (!requiredUnits.isNullOrEmpty()) {
                                relatedUnits = requiredUnits.mapNotNull { required ->
                                    val requiredId = required.id ?: return@mapNotNull null
                                    unit.children.firstOrNull { it.id == requiredId }
                                }
                            } else {
                                relatedUnits = emptyList()
                            }
                            // When no required unit resolves to a child, the status falls back to
                            // computeStatus, as for all_units.
                            if (relatedUnits.isEmpty()) {
                                newStatus = AnswerMapper.computeStatus(unit)
                            } else {
                                // A failed child that is not a test fails the unit at once. A
                                // failed test fails the unit only when computeScore reports
                                // limited with 0 remaining; otherwise it counts as neither failed
                                // nor completed. Example: three resolved children, two completed
                                // and one incomplete, give completedCount 2 of 3, so the stored
                                // status is kept.
                                var completedCount = 0
                                var failed = false
                                for (child in relatedUnits) {
                                    if (child.getCompletion() == CompletionState.failed) {
                                        if (getType(child) != ContentType.test) {
                                            failed = true
                                            break
                                        }
                                        // The pair is destructured as limited and remaining. Only
                                        // limited together with remaining 0 turns the failed test
                                        // into a failed unit.
                                        val (limited, remaining) = MiscUtils.computeScore(child)
                                        if (limited && remaining == 0) {
                                            failed = true
                                            break
                                        }
                                    }
                                    if (child.getCompletion() == CompletionState.completed) {
                                        completedCount++
                                    }
                                }
                                if (failed) {
                                    newStatus = ProgressStatus.failed
                                } else if (completedCount == relatedUnits.size) {
                                    newStatus = ProgressStatus.completed
                                } else {
                                    // When the unit is neither failed nor fully completed, it
                                    // keeps its stored status, or ProgressCourse.defaultStatus
                                    // when there is none.
                                    newStatus = unit.status ?: ProgressCourse.defaultStatus
                                }
                            }
                        } else if (rule == UnitRule.unit_percentage) {
                            // For unit_percentage, a null status becomes the default. Otherwise
                            // the unit completes once percent reaches the rule's percentage, or
                            // exactly 100 when no percentage is set. Example: percentage 80 with
                            // percent 85 completes the unit; percent 70 keeps the stored status.
                            val existingStatus = unit.status
                            if (existingStatus != null && existingStatus != ProgressStatus.failed) {
                                val percent = StoredCourse(unit).completionPercent()
                                val completion2 = unit.completionRule
                                val threshold =
                                    if (completion2 == null) null else (completion2 as CourseCompletion).percentage
                                val passed =
                                    if (completion2 != null && threshold != null) percent >= threshold else percent == 100
                                newStatus = if (passed) {
                                    ProgressStatus.completed
                                } else {
                                    unit.status ?: ProgressCourse.defaultStatus
                                }
                            } else {
                                newStatus = unit.status ?: ProgressCourse.defaultStatus
                            }
                        } else {
                            newStatus = newStatus!!
                        }
                    }
                    // The chosen status is written on every visited unit, including those whose
                    // status did not change.
                    unit.setRawContentEnum(newStatus)
                }
            }
            kotlin.Unit
        }).subscribeOn(value.database()).observeOn(value.database())
    }

    /**
     * Requires a background thread. The sheet is looked up through the Realm the block receives,
     * so the changes are written in its transaction.
     */
    override fun deleteUnitRecord(id: Int) {
        // The block only calls prepareItems on the sheet found by sheetId. A missing sheet makes
        // it a no-op.
        val block: (Realm) -> kotlin.Unit = {
            val sheet = sheetQueryById(it, id).findFirst()
            if (sheet != null) {
                prepareItems(sheet)
            }
        }
        // The guard runs before withRealm starts any Realm work.
        RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!")
        RealmHelpers.withRealm(RealmTransactionRunner(block))
    }

    override fun deleteProgressRecords(list: List<out ProgressCounters>): Observable<kotlin.Unit> {
        // Counters are selected by courseId. The descending sort only sets the order in which they
        // are handed to closeAllRealmObjects.
        val ids = list.map { it.courseId }.toTypedArray()
        val value = SchedulersHolder().schedulers.value
        return Observable.create(MapperTransaction { realm: Realm ->
            MiscUtils.closeAllRealmObjects(
                realm.where(ProgressCounters::class.java)
                    .sort("courseId", Sort.DESCENDING)
                    .`in`("courseId", ids).findAll()
            )
            kotlin.Unit
        }).subscribeOn(value.database()).observeOn(value.database())
    }

    override fun loadCourseUnits(courseId: Int): List<CourseUnitEntity> {
        // Each unit matched on unitId by the course id is mapped through withParentPath(null)
        // inside the withRealm block, so the returned list is built before that block ends.
        return RealmHelpers.withRealm { realm ->
            val results = unitQueryById(realm, courseId).findAll()
            results.map { it.withParentPath(null) }
        }
    }

    /**
     * Builds one UnitViewedUpdateResponseJson per stored unit whose courseId matches an input
     * item. When items share a courseId, only the first one is used, and items with no stored unit
     * get no response. The updates list is filled inside the block, so it holds data only once the
     * Observable emits.
     */
    override fun applyViewedUpdates(items: List<out ProgressCounters>): Observable<List<UnitViewedUpdateResponseJson>> {
        val ids = items.map { it.courseId }
        val updates = ArrayList<UnitViewedUpdateResponseJson>()
        val value = SchedulersHolder().schedulers.value
        val viewed = Observable.create(MapperTransaction { realm: Realm ->
            val entities = unitQueryByIds(realm, ids).findAll()
            for (entity in entities) {
                var matched: ProgressCounters? = null
                for (item in items) {
                    if (entity.courseId == item.courseId) {
                        matched = item
                        break
                    }
                }
                if (matched != null) {
                    val json = UnitViewedUpdateResponseJson()
                    json.courseId = matched.courseId
                    // elapsed is converted with toInt and compared with lastViewedAt, which counts
                    // as 0 when unset. Example: elapsed 1200 against a stored 1100, with an
                    // incomplete child, stores 1200 and the child id and reports success.
                    val viewedAt = matched.elapsed.toInt()
                    val unitId = matched.unitId
                    val child: Course? = if (RealmObject.getRealm(entity) == null) {
                        entity.children.firstOrNull { it.id == unitId }
                    } else {
                        entity.children.firstOrNull { it.id == unitId }
                    }
                    val lastViewedAt = entity.lastViewedAt ?: 0
                    // If the view is not newer than the stored one, the child is unknown or the
                    // child is already completed, the entity is left unchanged. The response then
                    // reports failure with the current lastViewedUnitId.
                    if (viewedAt > lastViewedAt && child != null) {
                        if (child.getCompletion() != CompletionState.completed) {
                            entity.lastViewedAt = viewedAt
                            entity.lastViewedUnitId = child.id
                            json.success = true
                            json.unitId = child.id
                        } else {
                            json.success = false
                            json.unitId = entity.lastViewedUnitId
                        }
                    } else {
                        json.success = false
                        json.unitId = entity.lastViewedUnitId
                    }
                    updates.add(json)
                }
            }
            kotlin.Unit
        }).subscribeOn(value.database()).observeOn(value.database()).flatMap(ViewedUpdatesSaver(items))
        return viewed.map { updates }
    }

    /**
     * Stores a fresh sheet for unit.id in the course found by courseId, which must exist and be
     * valid, and attaches it to the course's unitList. Any sheet already stored under that id is
     * handed to closeRealm first.
     */
    override fun insertUnitIntoCourse(unit: Course, courseId: Int) {
        val block: (Realm) -> kotlin.Unit = { realm ->
            val entity = unitQueryById(realm, courseId).findFirst()
            if (entity != null && RealmObject.isValid(entity)) {
                // indexOfFirst returns -1, never null, when no child matches, and -1 sends the
                // sheet to the end of unitList. Example: children ids [4, 7, 9] with unit.id 7
                // give index 1, and that index is applied to unitList.
                val insertIndex: Int? = entity.children.indexOfFirst { it.id == unit.id }
                val firstMatching = sheetQueryById(realm, unit.id).findFirst()
                if (firstMatching != null) {
                    MiscUtils.closeRealm(realm, firstMatching, true)
                }
                val sheet = RealmHelpers.toRealmSheet(unit)
                realm.copyToRealm(sheet)
                if (insertIndex != null && insertIndex > -1) {
                    entity.unitList.add(insertIndex, sheet)
                } else {
                    entity.unitList.add(sheet)
                }
            }
        }
        RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!")
        val realm = Realm.getDefaultInstance()
        // Joins a transaction that is already open, otherwise runs in its own one
        if (realm.isInTransaction) {
            // Inside a caller's transaction, errors from the block are swallowed and no commit
            // happens here. finishTransaction is still called.
            try {
                block(realm)
            } catch (ignored: Throwable) {
            }
            RealmHelpers.finishTransaction(realm)
        } else {
            // In its own transaction, a failed commit is swallowed. A failure inside the block
            // cancels the transaction if it is still open.
            realm.beginTransaction()
            try {
                block(realm)
                try {
                    realm.commitTransaction()
                } catch (ignored: Throwable) {
                }
                RealmHelpers.finishTransaction(realm)
            } catch (ignored: Throwable) {
                if (realm.isInTransaction) {
                    try {
                        realm.cancelTransaction()
                    } catch (ignored2: Throwable) {
                    }
                    RealmHelpers.finishTransaction(realm)
                }
            }
        }
        // The Realm from getDefaultInstance is closed on every path, and errors from close are
        // swallowed.
        try {
            realm.close()
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Only references that have a courseId and a null success flag qualify. A stored unit whose
     * courseId matches such a reference gets lastViewedUnitId set to the reference's unitId. That
     * happens only when the unitId is non-null and the entity's id also equals the reference's
     * courseId.
     */
    override fun updateUnitReferences(list: List<out UnitViewedUpdateResponseJson>): Observable<kotlin.Unit> {
        val value = SchedulersHolder().schedulers.value
        return Observable.create(MapperTransaction { realm: Realm ->
            val refIds = ArrayList<Int>()
            for (reference in list) {
                val refId = reference.courseId
                if (refId != null && reference.success == null) {
                    refIds.add(refId)
                }
            }
            for (entity in unitQueryByIds(realm, refIds).findAll()) {
                for (reference in list) {
                    val targetId = reference.courseId ?: continue
                    if (entity.courseId != targetId) {
                        continue
                    }
                    val newValue = reference.unitId
                    if (reference.success == null && entity.id == reference.courseId) {
                        if (newValue != null) {
                            entity.lastViewedUnitId = newValue
                        }
                    }
                }
            }
            kotlin.Unit
        }).subscribeOn(value.database()).observeOn(value.database())
    }

    override fun loadProgressCounters(): Observable<List<ProgressCounters>> {
        // ProgressCountersLoader receives this repository. No scheduler is applied here.
        return Observable.create(ProgressCountersLoader(this))
    }

    /**
     * Merges a course snapshot into Realm. A course not yet stored under its courseId is copied in
     * whole. An existing course has its child sheets reconciled with the incoming children: stored
     * ones are refreshed, new ones are created, and stored ones missing from the snapshot are
     * removed after the course is rewritten.
     */
    override fun saveCourseSnapshot(course: ProgressCourse) {
        val block: (Realm) -> kotlin.Unit = { realm ->
            val incoming = ActivityUtils.mapCourseFields(course, null)
            val existing = unitQueryById(realm, incoming.courseId).findFirst()
            if (existing == null) {
                realm.copyToRealm(incoming)
            } else if (RealmObject.isValid(existing) &&
                RealmObject.isValid(incoming) &&
                existing.unitList.isValid &&
                incoming.unitList.isValid
            ) {
                val previousItems = existing.unitList
                if (!previousItems.isEmpty()) {
                    // Pairs every incoming child with the stored sheet of the same id, or with
                    // null. Example: stored [1, 2, 3] and incoming [2, 4] give pairs (2, 2) and
                    // (null, 4), and sheets 1 and 3 are collected as left over.
                    val pairs = ArrayList<Pair<QuizSheet?, Course>>()
                    for (child in incoming.children) {
                        val match = previousItems.firstOrNull { it.unitId == child.id }
                        pairs.add(Pair(match, child))
                    }
                    val preserved = ArrayList<Course>()
                    for (oldItem in previousItems) {
                        var found = false
                        for (newItem in incoming.children) {
                            if (oldItem.id == newItem.id) {
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            preserved.add(oldItem)
                        }
                    }
                    if (RealmObject.isValid(existing) && RealmObject.isValid(incoming)) {
                        val updatedItems = ArrayList<QuizSheet>()
                        for ((oldSheet, newCourse) in pairs) {
                            val realmSheet: QuizSheet
                            if (oldSheet != null) {
                                realmSheet = RealmHelpers.toRealmSheet(oldSheet)
                                if (!RealmObject.isValid(realmSheet)) {
                                    continue
                                }
                                // A matched sheet gets the incoming name, description and
                                // completion. Its completion date is replaced only by a non-empty
                                // one, and its other stored fields stay.
                                realmSheet.sheetName = newCourse.getName()
                                realmSheet.description = newCourse.description
                                // The stored format is kept unless it is null or Unknown. In that
                                // case the incoming format fills it.
                                if (realmSheet.format == null || realmSheet.format == UnitFormat.Unknown) {
                                    realmSheet.format = newCourse.format
                                }
                                realmSheet.setCompletion(newCourse.getCompletion())
                                val completionDate = newCourse.completionDate
                                if (completionDate != null && completionDate.isNotEmpty()) {
                                    realmSheet.completionDate = newCourse.completionDate
                                }
                            } else {
                                // New children are built by toRealmSheet and inserted through
                                // RealmInsertAction in a separate withRealm call.
                                realmSheet = RealmHelpers.toRealmSheet(newCourse)
                                RealmHelpers.withRealm(RealmInsertAction(realmSheet))
                            }
                            if (RealmObject.isValid(realmSheet)) {
                                updatedItems.add(realmSheet)
                            }
                        }
                        // Attributes are copied onto the stored course, its unit list is cleared
                        // and it is passed to closeRealm. Only then is the incoming course,
                        // carrying the updated sheets, copied in. Sheets left over from the old
                        // list are found by id and passed to closeAllRealmObjects last.
                        AnswerMapper.copyAttributes(incoming, existing)
                        existing.replaceUnits(null)
                        MiscUtils.closeRealm(realm, existing, true)
                        incoming.replaceUnits(updatedItems.toMutableList())
                        realm.copyToRealm(incoming)
                        val preservedIds = preserved.map { it.id }
                        if (!preservedIds.isEmpty()) {
                            val orphaned = sheetQueryByIds(realm, preservedIds).findAll()
                            MiscUtils.closeAllRealmObjects(orphaned)
                        }
                    }
                } else {
                    // When the stored course has no children, attributes are copied and only
                    // incoming children that are QuizSheet instances are copied and appended.
                    // Other children are skipped.
                    AnswerMapper.copyAttributes(incoming, existing)
                    for (child in incoming.children) {
                        val sheet = (child as? QuizSheet) ?: continue
                        realm.copyToRealm(sheet)
                        existing.unitList.add(sheet)
                    }
                }
            }
        }
        RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!")
        val realm = Realm.getDefaultInstance()
        // Same transaction handling as insertUnitIntoCourse: join an open transaction or run in a
        // new one, swallow errors, and always close the Realm.
        if (realm.isInTransaction) {
            try {
                block(realm)
            } catch (ignored: Throwable) {
            }
            RealmHelpers.finishTransaction(realm)
        } else {
            realm.beginTransaction()
            try {
                block(realm)
                try {
                    realm.commitTransaction()
                } catch (ignored: Throwable) {
                }
                RealmHelpers.finishTransaction(realm)
            } catch (ignored: Throwable) {
                if (realm.isInTransaction) {
                    try {
                        realm.cancelTransaction()
                    } catch (ignored2: Throwable) {
                    }
                    RealmHelpers.finishTransaction(realm)
                }
            }
        }
        try {
            realm.close()
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Applies registration responses to the sessions of each sheet's multisession group. Events
     * lacking unit, event or action, events with an unknown action, and events whose sheet is not
     * stored are skipped.
     */
    override fun applyEventRegistrations(list: List<out ILTRegistrationResponseJson>): Observable<kotlin.Unit> {
        val value = SchedulersHolder().schedulers.value
        return Observable.create(MapperTransaction { realm: Realm ->
            for (event in list) {
                val unitId = event.unit_id
                val eventId = event.event_id
                val action = event.action
                if (unitId == null || eventId == null || action == null || action == RegistrationAction.unknown) {
                    continue
                }
                val sheet = sheetQueryById(realm, unitId).findFirst() ?: continue
                // A failed event whose error type is session_full marks the matching session as
                // full by setting registeredCount to capacity, or to 0 when capacity is unset.
                // Sessions with unlimited seats are left alone. Example: capacity 20 with 18
                // registered becomes 20 of 20.
                val sessionFull = event.success == false &&
                    ((event._error?.type ?: ActionError.unknown) == ActionError.session_full)
                if (sessionFull) {
                    val multiGroup = sheet.ilt ?: continue
                    var match: Lesson? = null
                    for (lesson in (multiGroup as MultisessionGroup).sessions) {
                        if (lesson.id == eventId) {
                            match = lesson
                            break
                        }
                    }
                    if (match == null || RealmHelpers.hasUnlimitedSeats(match)) {
                        continue
                    }
                    val capacity = match.capacity ?: 0
                    match.registeredCount = capacity
                    continue
                }
                // Any other failed event changes nothing.
                if (event.success == false) {
                    continue
                }
                val multiGroup = sheet.ilt
                val lessons =
                    (if (multiGroup == null) null else (multiGroup as MultisessionGroup).sessions) ?: emptyList()
                // Every session in the group is visited. The matching one gains a registration and
                // every other registered one is released, so at most one session in the group
                // stays registered.
                // An unregistration releases the matching one too.
                for (lesson in lessons) {
                    // Registration is skipped when the session is already registered, or when a
                    // limited session has registeredCount at or above capacity. A null count or
                    // capacity counts as 0, so a limited session with no capacity never accepts.
                    // Example: 19 of 20 becomes 20 and registered.
                    if (lesson.id == eventId && action == RegistrationAction.register) {
                        if (RealmHelpers.isRegistered(lesson)) {
                            continue
                        }
                        val atCapacity: Boolean
                        if (!RealmHelpers.hasUnlimitedSeats(lesson)) {
                            val registered = lesson.registeredCount ?: 0
                            val max = lesson.capacity ?: 0
                            atCapacity = registered >= max
                        } else {
                            atCapacity = false
                        }
                        if (atCapacity) {
                            continue
                        }
                        // A missing registration record is created first, so the flag and time
                        // below are always written.
                        if (lesson.registration == null) {
                            lesson.registration = SessionSettings()
                        }
                        lesson.registration?.registered = true
                        lesson.registration?.registrationTime = now()
                        val registered = lesson.registeredCount ?: 0
                        lesson.registeredCount = registered + 1
                    } else {
                        // Release touches only registered sessions. It clears the flag and time,
                        // and never lowers a count below 0 or changes a null count.
                        if (!RealmHelpers.isRegistered(lesson)) {
                            continue
                        }
                        lesson.registration?.registered = false
                        lesson.registration?.registrationTime = null
                        if (lesson.registeredCount != null) {
                            if (lesson.registeredCount!! > 0) {
                                lesson.registeredCount = (lesson.registeredCount ?: 0) - 1
                            }
                        }
                    }
                }
            }
            kotlin.Unit
        }).subscribeOn(value.database()).observeOn(value.database())
    }

    override fun loadAllRecords(): List<QuestionUpdateSet> {
        // Returns every QuestionUpdateSet with the oldest time first. Each set is converted by
        // AnswerMapper.toUnmanaged inside the withRealm block.
        return RealmHelpers.withRealm { realm ->
            val results = realm.where(QuestionUpdateSet::class.java)
                .sort("time", Sort.ASCENDING)
                .findAll()
            results.map { AnswerMapper.toUnmanaged(it, null) }
        }
    }

    /**
     * Inserts the given sets, or overwrites them by primary key, with copyToRealmOrUpdate. It uses
     * the same join-or-open transaction handling as insertUnitIntoCourse.
     */
    override fun applyQuestionUpdates(list: List<out QuestionUpdateSet>) {
        RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!")
        val realm = Realm.getDefaultInstance()
        if (realm.isInTransaction) {
            try {
                realm.copyToRealmOrUpdate(list)
            } catch (ignored: Throwable) {
            }
            RealmHelpers.finishTransaction(realm)
        } else {
            realm.beginTransaction()
            try {
                realm.copyToRealmOrUpdate(list)
                try {
                    realm.commitTransaction()
                } catch (ignored: Throwable) {
                }
                RealmHelpers.finishTransaction(realm)
            } catch (ignored: Throwable) {
                if (realm.isInTransaction) {
                    try {
                        realm.cancelTransaction()
                    } catch (ignored2: Throwable) {
                    }
                    RealmHelpers.finishTransaction(realm)
                }
            }
        }
        try {
            realm.close()
        } catch (ignored: Throwable) {
        }
    }

    override fun loadUnitsById(id: Int): List<QuizSheet> {
        return RealmHelpers.withRealm { realm ->
            try {
                // refresh brings this Realm up to date with writes from other threads before the
                // query runs. A failing refresh is ignored.
                realm.refresh()
            } catch (ignored: Throwable) {
            }
            val results = sheetQueryById(realm, id).findAll()
            results.map { RealmHelpers.toDomainSheet(it) }
        }
    }

    /**
     * Writes each result onto the sheet with the same unitId and builds one report per sheet,
     * keyed by that unit id as text. It then recalculates the courses containing those sheets and
     * runs UnitUpdatesSaver. The map is emitted only after that chain, and results with no stored
     * sheet produce no report.
     */
    override fun applyUnitResults(results: List<out Result>): Observable<Map<String, Report>> {
        val resultIds = results.map { it.id }
        val reports = LinkedHashMap<String, Report>()
        val ids = ArrayList<Int>()
        val value = SchedulersHolder().schedulers.value
        val applied = Observable.create(MapperTransaction { realm: Realm ->
            val sheets = sheetQueryByIds(realm, resultIds).findAll()
            for (sheet in sheets) {
                var matched: Result? = null
                for (result in results) {
                    if (sheet.unitId == result.id) {
                        matched = result
                        break
                    }
                }
                if (matched != null) {
                    val completion = matched.state
                    // A completed result completes the sheet whatever its type. Otherwise a SCORM
                    // sheet becomes failed or incomplete according to the result's state. Every
                    // other type becomes failed, and the assignment branch below then overrides
                    // that.
                    if (completion != null && completion == UnitCompletionStatus.completed) {
                        sheet.completion = CompletionState.completed
                    } else {
                        if (getType(sheet) == ContentType.scorm) {
                            sheet.completion =
                                if ((matched.state) == UnitCompletionStatus.failed) {
                                    CompletionState.failed
                                } else {
                                    CompletionState.incomplete
                                }
                            val grading = matched.grading
                            val scormData = grading?.getConfig()
                            // When the grading config is present, the tracking built from it is
                            // stored on the SCORM state together with its lesson status, location
                            // and suspend data. Each field is skipped if the sheet has no SCORM
                            // wrapper or state.
                            if (scormData != null) {
                                val tracking = MiscUtils.toLessonStatusJson(scormData, null)
                                val scorm = sheet.scorm
                                val scormState =
                                    if ((scorm) == null) null else (scorm as ContentWrapper).state
                                scormState?.tracking = tracking
                                val scorm2 = sheet.scorm
                                val scormState2 =
                                    if ((scorm2) == null) null else (scorm2 as ContentWrapper).state
                                scormState2?.lessonStatus = tracking.lessonStatus
                                val scorm3 = sheet.scorm
                                val scormState3 =
                                    if ((scorm3) == null) null else (scorm3 as ContentWrapper).state
                                scormState3?.lessonLocation = tracking.lessonLocation
                                val scorm4 = sheet.scorm
                                val scormState4 =
                                    if ((scorm4) == null) null else (scorm4 as ContentWrapper).state
                                scormState4?.suspendData = tracking.suspendData
                            }
                        } else {
                            sheet.completion = CompletionState.failed
                        }
                        // Assignments get an empty answer item if none exists. Uploads count as
                        // completed and other submission types as pending.
                        if (getType(sheet) == ContentType.assignment) {
                            val media = sheet.assignment
                            val mediaItem = if ((media) == null) null else (media as Media).answer
                            if (mediaItem == null) {
                                val media2 = sheet.assignment
                                if (media2 != null) {
                                    (media2 as Media).answer = ContentItem()
                                }
                            }
                            val submissionType = sheet.submissionType ?: ItemAction.unknown
                            if (submissionType == ItemAction.upload) {
                                sheet.completion = CompletionState.completed
                            } else {
                                sheet.completion = CompletionState.pending
                            }
                            val media3 = sheet.assignment
                            val mediaItem2 = if ((media3) == null) null else (media3 as Media).answer
                            if (mediaItem2 != null) {
                                mediaItem2.submissionStatus =
                                    if ((matched.inputType) == null) ItemType.unknown else ItemType.unknown
                            }
                            val media4 = sheet.assignment
                            if (media4 != null) {
                                val mediaItem4 = (media4 as Media).answer
                                if (mediaItem4 != null) {
                                    // The result's reason is stored Base64-encoded as the answer
                                    // text, and a null reason stores null.
                                    val payload = matched.reason
                                    mediaItem4.answerText = if (payload == null) null else payload.encodeBase64()
                                }
                            }
                        }
                    }
                    // Score is copied for every matched sheet. The report carries success true, an
                    // empty message, and the final completion and score, and the id joins the list
                    // passed to recalculateCompletion.
                    sheet.score = matched.score
                    val status = UnitUpdateResponseJson()
                    status.success = true
                    status.unitStatus = sheet.completion
                    status.message = ""
                    status.score = sheet.score
                    ids.add(sheet.unitId)
                    val key = sheet.unitId.toString()
                    reports[key] = status
                }
            }
            kotlin.Unit
        }).subscribeOn(value.database())
            .observeOn(value.database())
            .flatMap { recalculateCompletion(ids) }
            .flatMap(UnitUpdatesSaver(results))
        return applied.map { reports }
    }

    override fun observeUnitList(): Observable<List<CourseUnitEntity>> {
        // CourseListLoader receives this repository and is subscribed on the io scheduler.
        return Observable.create(CourseListLoader(this))
            .subscribeOn(schedulers.io())
    }

    /**
     * Keys that do not parse as integers are skipped. Each matching sheet takes its status and
     * score from the report, and an unknown status on a SCORM sheet becomes incomplete.
     */
    override fun applyReports(map: Map<String, Report>): Observable<kotlin.Unit> {
        val value = SchedulersHolder().schedulers.value
        return Observable.create(MapperTransaction { realm: Realm ->
            val ids = ArrayList<Int>()
            for (entry in map.entries) {
                val id = entry.key.toIntOrNull() ?: continue
                ids.add(id)
            }
            val sheets = sheetQueryByIds(realm, ids).findAll()
            for (entry in map.entries) {
                val id = entry.key.toIntOrNull() ?: continue
                for (sheet in sheets) {
                    if (sheet.unitId != id) {
                        continue
                    }
                    val report = entry.value
                    sheet.completion = report.getStatus()
                    if ((sheet.completion) == CompletionState.unknown &&
                        getType(sheet) == ContentType.scorm
                    ) {
                        sheet.completion = CompletionState.incomplete
                    }
                    sheet.score = report.getScore()
                    // completionTime is the report's total, or now. completionDate is the report's
                    // error code, or that time formatted by DateUtilProvider.
                    val timestamp = report.getTotal() ?: now()
                    val displayTime = report.getErrorCode() ?: DateUtilProvider().dependency.value.formatTime(timestamp)
                    var attempt = report.getRetries()
                    // When the report gives no retry count, only failed tests, or completed tests
                    // with countCompletedAttempts on, get an attempt number; all others store
                    // null. The test settings' count is used only when the message equals the
                    // limit text and the count is non-null. Otherwise the stored count is
                    // incremented, starting at 1. Example: 2 stored attempts give 3.
                    if (attempt == null) {
                        val countsAttempt = if (sheet.completion != CompletionState.failed) {
                            sheet.completion == CompletionState.completed &&
                                AppSession.state.settings.countCompletedAttempts()
                        } else {
                            true
                        }
                        if (getType(sheet) == ContentType.test && countsAttempt) {
                            val test = sheet.test
                            attempt = if (test == null) null else (test as TestSettings).getAttempts()
                            if (report.getMessage() != "You have reached the attempts limit" || attempt == null) {
                                attempt = if (sheet.attempts == null) 1 else ((sheet.attempts ?: 0) + 1)
                            }
                        }
                    }
                    sheet.completionTime = timestamp
                    sheet.completionDate = displayTime
                    sheet.attempts = attempt
                    // A failed test is passed to prepareItems after its fields are written.
                    if (getType(sheet) == ContentType.test &&
                        sheet.completion == CompletionState.failed
                    ) {
                        prepareItems(sheet)
                    }
                }
            }
            kotlin.Unit
        }).subscribeOn(value.database()).observeOn(value.database())
    }

    /**
     * Updates only test and survey sheets whose matching result has a non-empty list of answer
     * entries. Every stored question is converted to QuestionJson and its answers are cleared. It
     * is then filled from the entry with the same id, including sub-answers matched by id onto its
     * children, and the whole question list is replaced.
     */
    override fun applyQuestionAnswers(list: List<out Result>): Observable<kotlin.Unit> {
        val ids = list.map { it.id }
        val value = SchedulersHolder().schedulers.value
        return Observable.create(MapperTransaction { realm: Realm ->
            val sheets = sheetQueryByIds(realm, ids).findAll()
            for (sheet in sheets) {
                if (getType(sheet) != ContentType.test &&
                    getType(sheet) != ContentType.survey
                ) {
                    continue
                }
                var attempt: Result? = null
                for (result in list) {
                    if (sheet.unitId == result.id) {
                        attempt = result
                        break
                    }
                }
                val attempts = if (attempt == null) null else attempt.children
                if (attempt == null || attempts == null || attempts.isEmpty()) {
                    continue
                }
                val emptyQuestions = sheet.getChildren()
                if (!emptyQuestions.isNullOrEmpty()) {
                    // index counts the questions that received an answer. Once it reaches the
                    // number of entries, the remaining questions are not looked up and keep
                    // cleared answers.
                    var index = 0
                    val converted = ArrayList<QuestionJson>()
                    for (question in emptyQuestions) {
                        val questionJson = toQuestionJson(question)
                        converted.add(questionJson)
                        // Answers are cleared before matching, so a question with no matching
                        // entry ends up with none.
                        questionJson._userAnswers = null
                        if (index >= attempts.size) {
                            continue
                        }
                        for (reportQuestion in attempts) {
                            val questionId = questionJson.getId()
                            if (questionId == null || reportQuestion.id != questionId) {
                                continue
                            }
                            val report = reportQuestion.answer
                            if (report != null) {
                                questionJson._userAnswers = report.toAnswersJson()
                                index++
                            }
                            val childQuestions = reportQuestion.subAnswers ?: emptyList()
                            for (childAttempt in childQuestions) {
                                val answers = questionJson._children ?: emptyList()
                                for (answer in answers) {
                                    val answerId = answer.id
                                    if (answerId == null || childAttempt.id != answerId) {
                                        continue
                                    }
                                    val answerReport = childAttempt.answer
                                    answer._userAnswers =
                                        if (answerReport == null) null else answerReport.toAnswersJson()
                                    break
                                }
                            }
                            // Matching stops at the first entry with the question's id.
                            break
                        }
                    }
                    val items = converted.map { RealmHelpers.toQuestionModel(it) }
                    sheet.replaceQuestions(items.toMutableList())
                }
            }
            kotlin.Unit
        }).subscribeOn(value.database()).observeOn(value.database())
    }

    override fun saveCourses(list: List<out ProgressCourse>): Observable<kotlin.Unit> {
        // CoursesSaver receives the courses and this repository, and is subscribed on the
        // computation scheduler.
        return Observable.create(CoursesSaver(list, this))
            .subscribeOn(schedulers.computation())
    }
}
