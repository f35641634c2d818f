/*
 * Builds the DTOs that the SDK sends for stored sessions, one per batch. Within a batch, annotated
 * fields whose non-null value is the same in every session are sent once as common fields. Each
 * session keeps an entity of its id and its other non-null annotated fields. Fields are found and
 * read by reflection and matched across sessions by name.
 */
package app.layout

import annotations.SessionAttribute
import com.instabug.library.model.session.CoreSession
import com.instabug.library.model.session.SessionMapper
import com.instabug.library.model.session.SessionRemoteEntity
import com.instabug.library.model.session.SessionsBatchDTO
import java.util.ArrayList
import java.util.HashMap
import sdk.tasks.FieldLookupExecutable
import sdk.tasks.ReflectionUtils
import util.AnswerMapper

/**
 * Split out of SessionBatchMapper, where the decompiler had merged it: the bug-reporting SDK's
 * mapping of stored sessions into the batches it sends. Out of the build: it needs the SDK core's
 * session model (CoreSession, SessionMapper, SessionRemoteEntity, SessionsBatchDTO), which no
 * registry serves and the stand-ins in stubs/src do not hold.
 */
object SessionBatchDtoMapper {

    /**
     * One DTO per batch, in batch order; no batches give an empty list.
     */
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
            // A single session goes through the plain mapper, with no common fields.
            result = SessionMapper.toDTO(SessionMapper.toRemoteEntity(sessions[0]))

        } else {
            var session = sessions[0]
            // subList is a view of the input, not a copy.
            val deltaSessionsList = sessions.subList(1, sessions.size)

            val commonFieldsMap: MutableMap<String?, Any?> = HashMap()

            // The first session is the reference. Fields are matched on the other sessions by
            // name, so sessions of different classes can still share fields.
            for (field in session.javaClass.declaredFields) {
                // Needed to read private fields through reflection.
                field.isAccessible = true

                if (field.getAnnotation(SessionAttribute::class.java) == null) {
                    continue
                }

                var allTheSame = true

                for (sessionItem in deltaSessionsList) {

                    val fieldClass = sessionItem.javaClass
                    val name = field.name
                    // Looks up a field of the same name on the other session's class. A null
                    // lookup counts as a difference.
                    val kField = ReflectionUtils.exceptionHandler.executeAndGet(
                        FieldLookupExecutable(fieldClass, name)
                    )
                    if (kField != null) {
                        // The reference value is read again for each comparison.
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
                    // Stops at the first mismatch, so later sessions are not read for this field.
                    break
                }

                // For example, three sessions with f = 5, 5, 5 put f once into commonFields, while
                // 5, 5, 6 leave f in each delta.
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

            // Loops over every session, the reference included, so the reference also gets a delta
            // entity.
            for (sessionItem in sessions) {
                // Common keys are built with the reference session's isUsersPageEnabled. A session
                // whose flag differs may produce keys that are not skipped here.
                val ignoreFields = commonFieldsMap.keys
                // A fresh map for each session, so no field leaks from one entity into the next.
                val deltaFieldsMap: MutableMap<String?, Any?> = HashMap()

                for (field in sessionItem.javaClass.declaredFields) {
                    // Each session's own class is scanned, so its fields may differ from the
                    // reference's.
                    field.isAccessible = true
                    if (field.getAnnotation(SessionAttribute::class.java)
                            == null
                    ) {
                        continue
                    }

                    val fieldName = AnswerMapper.toFieldKey(
                        field, sessionItem.isUsersPageEnabled
                    )

                    // Skips fields whose key was already lifted into the common map.
                    if (ignoreFields.contains(fieldName)) {
                        continue
                    }

                    val value = ReflectionUtils.getFieldValue(
                        field, sessionItem
                    )
                    // Null fields are left out of the delta rather than sent as null.
                    if (value != null) {
                        deltaFieldsMap[fieldName] = value
                    }
                }

                // Each entity carries only the session id and its delta fields.
                deltaSessions.add(
                    SessionMapper.toRemoteEntity(
                        sessionItem.id, deltaFieldsMap as Map<String?, Any>?
                    )
                )
            }
            commonFields = commonFieldsMap
            // Casts of generic maps are unchecked in Kotlin, so the map passes as it is.
            result = SessionMapper.toDTO(commonFields as Map<String, Any>, deltaSessions)
        }

        // The batch takes productionUsage from the last session in the list.
        if (!sessions.isEmpty()) {
            // An empty list skips this step, so the zero-session DTO keeps whatever toDTO set.
            result.productionUsage = sessions[sessions.size - 1].productionUsage
        }

        return result
    }
}
