package app.layout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.View
import android.view.ViewGroup
import animation.ButtonShape
import animation.ButtonStyleApplier
import animation.MorphStyle
import annotations.SessionAttribute
import com.instabug.library.model.session.CoreSession
import com.instabug.library.model.session.SessionMapper
import com.instabug.library.model.session.SessionRemoteEntity
import com.instabug.library.model.session.SessionsBatchDTO
import com.ixnolor.android.application.R
import common.InstanceSupplier
import contracts.Contract
import discussions.CreatedAtComparator
import discussions.IdComparator
import discussions.ReplyCountComparator
import java.util.ArrayList
import java.util.Comparator
import java.util.HashMap
import java.util.concurrent.Executors
import res.Drawables
import sdk.tasks.FieldLookupExecutable
import sdk.tasks.ReflectionUtils
import solver.EquationSystem
import util.AnswerMapper
import util.Marker
import util.ThreadFactories
import widgets.Widget
import widgets.WidgetContainer

class SessionBatchMapper private constructor(): InstanceSupplier, Contract, MorphStyle.StyleTransform {

    companion object {

        var instance : SessionBatchMapper? = null

        /**
         * Created lazily on first call and reused after that. This instance is separate from
         * defaultInstance.
         */
        fun getInstance() : SessionBatchMapper {
            if (instance == null) {
                instance = SessionBatchMapper()
            }

            return instance!!
        }

        val REMOVED_TASK =
            Marker(
                "REMOVED_TASK",
                1
            )
        val CLOSED_EMPTY = Marker(
            "CLOSED_EMPTY",
            1
        )

        /**
         * Returns i unchanged when it is at least 1. Zero or a negative value throws, with the
         * label in the message, e.g. "count > 0 required but it was 0".
         */
        fun checkPositive(i: Int, label: String): Int {
            return if (i > 0) {
                i
            } else {
                throw IllegalArgumentException(label + " > 0 required but it was " + i)
            }
        }

        var flags = BooleanArray(3)

        /**
         * True only when every bit of flag is set in mode. For example, mode 0b110 with flag 0b010
         * is true, but with flag 0b011 it is false.
         */
        fun hasFlag(mode: Int, flag: Int): Boolean {
            return (mode and flag) == flag
        }

        /**
         * Index 0 is the horizontal axis and index 1 the vertical one. An axis is fixed here only
         * when the widget's behavior is 4 and the container's is not 2. Both resolutions start at
         * -1 so an unresolved axis is visible to callers.
         */
        fun resolveHorizontalDimension(constraints: WidgetContainer, dimensionType: EquationSystem, widget: Widget) {

            widget.horizontalResolution = -1
            widget.verticalResolution = -1

            // The edges become fixed solver equalities. For example, container width 100 with
            // margins 10 and 20 gives x = 10 and width 70, raised to minWidth if smaller.
            if (constraints.dimensionBehaviors[0] != 2 && widget.dimensionBehaviors[0] == 4) {

                val left = widget.left.margin

                val right = constraints.getWidth() - widget.right.margin

                widget.left.solverVariable = dimensionType.createVariable(widget.left)

                widget.right.solverVariable = dimensionType.createVariable(widget.right)

                dimensionType.addEquality(widget.left.solverVariable, left)

                dimensionType.addEquality(widget.right.solverVariable, right)

                widget.horizontalResolution = 2

                widget.x = left

                widget.width = right - left

                if (widget.width < widget.minWidth) {
                    widget.width = widget.minWidth
                }
            }


            if (constraints.dimensionBehaviors[1] != 2 && widget.dimensionBehaviors[1] == 4) {

                var top = widget.top.margin

                var bottom = constraints.getHeight() - widget.bottom.margin

                widget.top.solverVariable = dimensionType.createVariable(widget.top)

                widget.bottom.solverVariable = dimensionType.createVariable(widget.bottom)

                dimensionType.addEquality(widget.top.solverVariable, top)

                dimensionType.addEquality(widget.bottom.solverVariable, bottom)

                // Pins the baseline at top + baselineDistance. This happens only when a baseline
                // distance exists or visibility is 8.
                if (widget.baselineDistance > 0 || widget.visibility == 8) {
                    widget.baseline.solverVariable = dimensionType.createVariable(widget.baseline)

                    dimensionType.addEquality(widget.baseline.solverVariable, top + widget.baselineDistance)
                }

                widget.verticalResolution = 2

                widget.y = top

                widget.height = bottom - top

                if (widget.height < widget.minHeight) {
                    widget.height = widget.minHeight
                }
            }
        }

        val defaultInstance =
            SessionBatchMapper()

        val ascendingComparator: Comparator<Any> =
            CreatedAtComparator()

        val descendingComparator: Comparator<Any> =
            ReplyCountComparator()

        val priorityComparator: Comparator<Any> =
            IdComparator()

        val sizeComparator: Comparator<Any> =
            sorting.DescendingByDComparator()

        val indexComparator: Comparator<Any> =
            sorting.DescendingByEComparator()

        val nameComparator: Comparator<Any> =
            sorting.AscendingByAComparator()

    }

    /**
     * Each call creates a new single-thread executor. The caller owns it and must shut it down.
     */
    override fun provideExecutor(): Any? {
        return Executors.newSingleThreadExecutor(ThreadFactories.DEFAULT)
    }

    /**
     * Walks the tree depth-first in child order, adding into the caller's collection. The same
     * collection is returned.
     */
    fun collectViews(
        viewGroup: ViewGroup, collection: MutableCollection<View>
    ): MutableCollection<View> {

        collection.add(viewGroup)

        for (i in 0 until viewGroup.childCount) {

            val childAt = viewGroup.getChildAt(i)

            collection.add(childAt)

            if (childAt is ViewGroup) {

                collectViews(childAt, collection)

            }

        }

        return collection

    }

    fun toBatchDTOs(batches: List<List<CoreSession>>): List<SessionsBatchDTO> {
        val result: MutableList<SessionsBatchDTO> = ArrayList()

        for (batch in batches) {
            result.add(toBatchDTO(batch))
        }
        return result
    }

    /**
     * Zero sessions give an empty DTO, and one session is sent whole. With more, the annotated
     * fields that are equal and non-null in every session go into commonFields once. Each session
     * then keeps only its remaining non-null fields.
     */
    fun toBatchDTO(sessions: List<CoreSession> ): SessionsBatchDTO {
        val commonFields: Map<String?, Any?>
        val deltaSessions: MutableList<SessionRemoteEntity> = ArrayList()
        val result: SessionsBatchDTO

        if (sessions.size == 0) {
            commonFields = emptyMap<String?, Any?>()
            result = SessionMapper.toDTO(commonFields, emptyList())

        } else if (sessions.size == 1) {
            result = SessionMapper.toDTO(SessionMapper.toRemoteEntity(sessions[0]))

        } else {
            var session = sessions[0]
            val deltaSessionsList = sessions.subList(1, sessions.size)

            val commonFieldsMap: MutableMap<String?, Any?> = HashMap()

            // The first session is the reference. Fields are matched on the other sessions by
            // name, so sessions of different classes can still share fields.
            for (field in session.javaClass.declaredFields) {
                field.isAccessible = true

                if (field.getAnnotation(SessionAttribute::class.java) == null) {
                    continue
                }

                var allTheSame = true

                for (sessionItem in deltaSessionsList) {

                    val fieldClass = sessionItem.javaClass
                    val name = field.name
                    val kField = ReflectionUtils.exceptionHandler.executeAndGet(
                        FieldLookupExecutable(fieldClass, name)
                    )
                    if (kField != null) {
                        val prevValue = ReflectionUtils.getFieldValue(field, session)
                        val curValue = ReflectionUtils.getFieldValue(
                            kField, sessionItem
                        )
                        // A null on the reference never counts as shared, so null fields are never
                        // lifted into commonFields.
                        if (prevValue != null && prevValue == curValue) {
                            continue
                        }
                    }
                    // a missing or differing value makes the field session-specific
                    allTheSame = false
                    break
                }

                if (allTheSame) {
                    val fieldName = AnswerMapper.toFieldKey(
                        field, session.isUsersPageEnabled
                    )

                    val value = ReflectionUtils.getFieldValue(
                        field, session
                    )
                    if (value != null) {
                        commonFieldsMap[fieldName] = value
                    }
                }
            }

            for (sessionItem in sessions) {
                // Common keys are built with the reference session's isUsersPageEnabled. A session
                // whose flag differs may produce keys that are not skipped here.
                val ignoreFields = commonFieldsMap.keys
                val deltaFieldsMap: MutableMap<String?, Any?> = HashMap()

                for (field in sessionItem.javaClass.declaredFields) {
                    field.isAccessible = true
                    if (field.getAnnotation(SessionAttribute::class.java)
                            == null
                    ) {
                        continue
                    }

                    val fieldName = AnswerMapper.toFieldKey(
                        field, sessionItem.isUsersPageEnabled
                    )

                    if (ignoreFields.contains(fieldName)) {
                        continue
                    }

                    val value = ReflectionUtils.getFieldValue(
                        field, sessionItem
                    )
                    if (value != null) {
                        deltaFieldsMap[fieldName] = value
                    }
                }

                deltaSessions.add(
                    SessionMapper.toRemoteEntity(
                        sessionItem.id, deltaFieldsMap as Map<String?, Any>?
                    )
                )
            }
            commonFields = commonFieldsMap
            result = SessionMapper.toDTO(commonFields as Map<String, Any>, deltaSessions)
        }

        // The batch takes productionUsage from the last session in the list.
        if (!sessions.isEmpty()) {
            result.productionUsage = sessions[sessions.size - 1].productionUsage
        }

        return result
    }

    override fun apply(
        builder: MorphStyle,
        context: Context
    ) {
        builder.shape = ButtonShape.IntValueFirst(0, 1)

        // The subject is always CharSequence::class, so only the CharSequence branch matches and
        // text is always set to "".
        builder.text = when (CharSequence::class) {

            Int::class -> 0 as? CharSequence

            Long::class -> 0L as? CharSequence

            Float::class -> 0.0f as? CharSequence

            Drawable::class -> ButtonStyleApplier.emptyDrawable as CharSequence?

            ColorStateList::class -> AnswerMapper.colorStateListOf(0) as? CharSequence

            CharSequence::class -> ""

            Size::class -> Size(0,0) as? CharSequence

            ButtonShape::class -> ButtonShape.IntValueSecond(0) as? CharSequence

            else -> null

        }

        builder.icon = Drawables.load(
            context, R.drawable.loader_on_primary
        )

    }

    fun applyConstraint(length: Float, center: Float, interpolation: Float, path: PathBuilder) {

        path.lineTo(length, 0f)

    }
}
