/*
 * Shared Realm plumbing for the stores: a guard that throws on the main thread, a scoped open and
 * close of the default instance, a refresh after writes, and detaching of a stored sheet. The rest
 * converts domain units and questions into stored ones. Any object that is already of the stored
 * type is reused and the rest are copied, with nested settings, answer blocks and rules converted
 * by the same keep-or-copy rule. A few predicates read session and requirement fields for
 * registration, grading, seats and end time.
 */
package androidx.fragment.app

import android.os.Looper
import app.data.realm.ContentWrapper
import app.data.realm.CourseDetails
import app.data.realm.Media
import app.data.realm.MultisessionGroup
import app.data.realm.QuizSheet
import app.data.realm.Score
import app.data.realm.Unit2
import app.data.realm.UnitCompatibilityDb
import app.data.realm.UnitQuestion
import app.model3.Course
import app.model3.CourseItem
import app.model3.EditableItem
import app.model3.Lesson
import app.model3.Detail
import app.model3.Requirements
import app.extensions.now
import app.model3.Settings22
import io.realm.Realm
import io.realm.RealmObject

/**
 * The helpers the Realm stores share: the main-thread write guard, a default instance opened for
 * one block, and the step that ends each write path.
 */
object RealmHelpers {

    /** Realm writes block, so they must not run on the main thread. */
    @JvmStatic
    fun checkNotMainThread(message: String) {
        // A thread with no looper gets null here and passes; only the main looper matches.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException(message)
        }
    }

    /** Runs [block] on the default instance and closes it afterwards; a failing close is ignored. */
    @JvmStatic
    fun <T> withRealm(block: (Realm) -> T): T {
        // Each call opens its own reference, which the finally releases even when block throws,
        // and the block's exception still reaches the caller.
        val realm = Realm.getDefaultInstance()
        try {
            // Managed objects read here become unusable once the instance closes; copy anything
            // that is returned.
            return block(realm)
        } finally {
            try {
                realm.close()
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Called after a write has been committed, cancelled or joined. Outside a transaction the
     * instance moves to the latest committed data; inside the caller's one it is left as it is.
     */
    @JvmStatic
    fun finishTransaction(realm: Realm) {
        if (!realm.isInTransaction) {
            realm.refresh()
        }
    }

    /**
     * A stored sheet read outside its Realm: an unmanaged copy of a managed sheet, the sheet itself
     * otherwise.
     */
    @JvmStatic
    fun toDomainSheet(sheet: QuizSheet): QuizSheet {
        // An unmanaged sheet has no Realm, so it comes back as it is.
        val realm = RealmObject.getRealm(sheet) ?: return sheet
        // The copy detaches the sheet along with its linked objects, so it can be read after the
        // instance closes.
        return realm.copyFromRealm(sheet)
    }

    /** A capacity of -1 means the session has no seat limit. */
    @JvmStatic
    fun hasUnlimitedSeats(session: Lesson): Boolean = session.getScore() == -1

    /**
     * A session with no access record counts as not registered.
     */
    @JvmStatic
    fun isRegistered(session: Lesson): Boolean = session.getAccess()?.isDone() == true

    /** The instructor has replied to the unit (graded it). */
    @JvmStatic
    fun isGraded(requirements: Requirements): Boolean = requirements.getCounter() != null

    /** The learner is registered in one of the unit's multisessions. */
    @JvmStatic
    fun hasRegistration(requirements: Requirements): Boolean = registeredSession(requirements) != null

    /** The multisession the learner is registered in, if any. */
    @JvmStatic
    fun registeredSession(requirements: Requirements): Lesson? =
        requirements.getPrerequisites().orEmpty().firstOrNull { it != null && isRegistered(it) }

    /** The session is over: its start plus its length in minutes has passed. */
    @JvmStatic
    fun hasEnded(session: Detail): Boolean =
        (session.getOrder() ?: 0) + (session.getDuration() ?: 0) * 60 < now()

    /**
     * A unit as the sheet to store: a sheet is kept as it is, any other unit is copied field by
     * field (each sheet field takes the value its getter reads back), its questions, settings, ILT sessions
     * and delayed-availability rule as stored ones. Its assignment and SCORM state are
     * kept only when they are stored records already.
     */
    @JvmStatic
    fun toRealmSheet(unit: Course): QuizSheet {
        // The same instance is returned, so changes to the result also change the caller's unit.
        if (unit is QuizSheet) {
            return unit
        }
        return QuizSheet().also {
            // A layout that is not already stored Media becomes null rather than being converted;
            // the scheme is treated the same way with ContentWrapper.
            it.parentRef = unit.getLayout() as? Media
            it.scoreA = unit.getPosition()
            it.textX = unit.getCode()
            it.unitRef = unit.getScheme() as? ContentWrapper
            it.flagB = unit.enabled
            it.instructions = unit.getBody()
            // Settings, requirements and the delivery rule each go through keep-or-copy, so a null
            // one stays null.
            it.kind = unit.getSettings()?.let { settings -> toStoredSettings(settings) }
            // Enums are stored by name; a null enum stores null.
            it.inputKind = unit.getInputType()?.name
            it.setCompletion(unit.getCompletion())
            it.groupRef = unit.getRequirements()?.let { group -> group as? MultisessionGroup ?: MultisessionGroup().copyFrom(group) }
            it.status = unit.getType()?.name
            it.promptText = unit.getSubtitle()
            it.locked = unit.isAvailable
            it.flagD = unit.getLocked()
            it.setContentUrlValue(unit.getAccess())
            it.textZ = unit.getMessage()
            it.isRequired = unit.getVisible()
            // Only the state's name is kept, in a fresh compatibility record.
            it.modeRef = unit.getState()?.let { state -> UnitCompatibilityDb().apply { text = state.getName() } }
            // Missing items give no section entries; each item and each child goes through
            // toQuestionModel.
            it.sectionItems.addAll(unit.getItems().orEmpty().map { item -> toQuestionModel(item) })
            it.questionList.addAll(unit.getChildren().map { item -> toQuestionModel(item) })
            it.orderIndex = unit.getOrder()
            it.scoreC = unit.getWeight()
            it.scoreD = unit.getDepth()
            it.summaryText = unit.getSummary()
            it.attempts = unit.getRetries()
            it.flagE = unit.getRequired()
            it.flagC = unit.getFinal()
            it.sheetId = unit.getId()
            it.sheetName = unit.getName()
            it.flagA = unit.getHidden()
            it.ratio = unit.getScore()
            it.extraText = unit.extra
            it.passScore = unit.getCount()
            it.typeRef = unit.getDelivery()?.let { rule -> rule as? Score ?: Score().copyFrom(rule) }
            it.scoreB = unit.maxScore
        }
    }

    /** A question as the stored question: a stored one is kept, any other copied field by field. */
    @JvmStatic
    fun toQuestionModel(item: CourseItem): Unit2 {
        if (item is Unit2) {
            return item
        }
        // Only the options are converted here, and null options give an empty list; copyFrom takes
        // the other fields from item.
        return Unit2().copyFrom(item, item.options.orEmpty().map { child -> toStoredChild(child) })
    }

    /** A unit's or question's settings as the stored ones. */
    private fun toStoredSettings(settings: Settings22): CourseDetails =
        settings as? CourseDetails ?: CourseDetails().copyFrom(settings)

    /** A question's answers as the stored ones. */
    private fun toStoredAnswers(block: app.model3.Question): app.data.realm.Question =
        block as? app.data.realm.Question ?: app.data.realm.Question().copyFrom(block)

    /** A child question as the stored one, with its answers and settings. */
    private fun toStoredChild(child: EditableItem): UnitQuestion {
        // Same keep-or-copy rule as for units.
        if (child is UnitQuestion) {
            return child
        }
        return UnitQuestion().also {
            it.ownerId = child.getId()
            it.titleText = child.getName()
            it.bodyText = child.getTitle()
            it.hintText = child.getKind()?.name
            // The three answer blocks are converted separately, each staying null when absent.
            it.next = child.getBlock()?.let { block -> toStoredAnswers(block) }
            it.previous = child.getRules()?.let { block -> toStoredAnswers(block) }
            it.first = child.getProperties()?.let { block -> toStoredAnswers(block) }
            it.weight = child.getMaxScore()
            // Settings are converted the same way as a unit's.
            it.kind = child.getSettings()?.let { settings -> toStoredSettings(settings) }
            it.positionValue = child.getPosition()
        }
    }
}
