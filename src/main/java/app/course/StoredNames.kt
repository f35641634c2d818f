package app.course

import app.data.realm.ContentWrapper
import app.data.realm.QuizSheet
import app.entity.CourseUnitEntity
import app.model3.Assessment
import app.model3.Branch
import app.model3.CompletionState
import app.model3.Config
import app.model3.Course
import app.model3.Identified
import app.model3.LegacyType
import app.model3.Lesson
import app.model3.Progress
import app.model3.Question
import app.model3.Settings2
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitViewedUpdateResponseJson
import io.realm.RealmList

// The names CourseRepository reads the stored models under, each on the field or member that
// holds that value (the JSON field it comes from is named beside it).

/** A course's units, read and replaced in place. */
val CourseUnitEntity.unitList: RealmList<QuizSheet>
    get() = childUnits

fun CourseUnitEntity.replaceUnits(units: List<Course>?) = setChildUnitsList(units)

/** The course's id. */
val CourseUnitEntity.courseId: Int
    get() = unitId

/** "last_unit_viewed". */
var CourseUnitEntity.lastViewedUnitId: Int?
    get() = lastAccessed
    set(value) {
        lastAccessed = value
    }

val Course.id: Int
    get() = getId()

val Identified.id: Int?
    get() = getId()

/** "type". */
val Course.format: LegacyType?
    get() = getAccess()

var QuizSheet.format: LegacyType?
    get() = getAccess()
    set(value) = setContentUrlValue(value)

/** "data", the unit's content. */
var QuizSheet.description: String?
    get() = textX
    set(value) {
        textX = value
    }

val Course.description: String?
    get() = getCode()

val QuizSheet.unitId: Int
    get() = sheetId

/** "completion_score". */
var QuizSheet.score: Float?
    get() = ratio
    set(value) {
        ratio = value
    }

/** "completion_timestamp", kept apart from the position (scoreA, the pass mark). */
var QuizSheet.completionTime: Int?
    get() = completionTimestamp
    set(value) {
        completionTimestamp = value
    }

/** "completion_date". */
var QuizSheet.completionDate: String?
    get() = summaryText
    set(value) {
        summaryText = value
    }

/** "extra_params", which holds the SCORM state. */
val QuizSheet.scorm: ContentWrapper?
    get() = unitRef

val ContentWrapper.state: Settings2?
    get() = contentRef

/** "assignment". */
val QuizSheet.assignment
    get() = parentRef

/** "ilt". */
val QuizSheet.ilt
    get() = groupRef

/** "options", which hold the test settings. */
val QuizSheet.test
    get() = kind

/** "completion". */
val QuizSheet.submissionType
    get() = getInputType()

/** The completion rules: "completion_rules", "complete_units" and "complete_unit_percentage". */
val CourseUnitEntity.completionRule: Assessment?
    get() = content

val Assessment.rule
    get() = getScoring()

val Assessment.requiredUnits
    get() = getErrors()

val Assessment.percentage
    get() = getLimit()

// The SCORM state ("tracking" is its "scorm_extra") and the tracking data it is filled from.

var Settings2.tracking: Config?
    get() = getConfig()
    set(value) = setConfig(value)

var Settings2.lessonStatus: String?
    get() = getDescription()
    set(value) = setDescription(value ?: "")

var Settings2.lessonLocation: String?
    get() = url
    set(value) = setUrl(value ?: "")

var Settings2.suspendData: String?
    get() = title
    set(value) = setTitle(value ?: "")

val Config.lessonStatus: String?
    get() = getDescription()

val Config.lessonLocation: String?
    get() = url

val Config.suspendData: String?
    get() = getTitle()

/** "last_unit_viewed" of a viewed-unit reply. */
var UnitViewedUpdateResponseJson.unitId: Int?
    get() = lastUnitViewed
    set(value) {
        lastUnitViewed = value
    }

/** "completion_date". */
val Course.completionDate: String?
    get() = getSummary()

// An ILT multisession ("id", "capacity", "registered_users", "registration") and its registration
// ("registered", "registered_timestamp").

val Lesson.id: Int
    get() = getId()

val Lesson.capacity: Int?
    get() = getScore()

var Lesson.registeredCount: Int?
    get() = getPosition()
    set(value) = setPosition(value)

var Lesson.registration: Progress?
    get() = getAccess()
    set(value) = setAccess(value)

var Progress.registered: Boolean?
    get() = isDone()
    set(value) = setDone(value)

var Progress.registrationTime: Int?
    get() = getProgress()
    set(value) = setProgress(value)

/** "completion_status". */
var Course.completion: CompletionState?
    get() = getCompletion()
    set(value) = setCompletion(value)

// A result's answered questions ("id", "answers" and the sub-answers of its items).

val Branch.id: Int
    get() = getId()

val Branch.answer: Question?
    get() = getAnswers()

val Branch.subAnswers: List<Branch>?
    get() = getChildren()
