/*
 * Maps values for two callers chosen by kind. Kind 0 turns the stored completion state of a unit
 * into an access state; any other kind sets the resolved content type on a unit from the server,
 * decrypts it and returns whatever initiateTestIfNeeded gives for it.
 */
package app.sync;

import app.data.realm.QuizSheet;

import app.model3.AccessState;

import app.model3.CompletionState;

import app.model3.ContentType;

import app.repository.CourseRepository;

import com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitJson;

import content.types.ContentTypeResolver;

/**
 * Mapper shared by two callers; {@code kind} selects between the access state of a stored unit
 * and the preparation of a unit received from the server.
 */
public final class UnitStatusMapper implements wl.g_2 {

    public final int kind;
    public final Object host;
    public final int position;

    public UnitStatusMapper(Object host, int position, int kind) {
        this.kind = kind;
        this.host = host;
        this.position = position;
    }

    @Override
    public final Object apply(Object unit) {
        switch (kind) {
            case 0: {
                final UnitContentLoader loader = (UnitContentLoader) host;
                int unitPosition = position;
                // The mapped value is ignored here: no stored record gives Pending, a record not
                // completed gives Closed, and only a completed one gives Available.
                QuizSheet current = cn.o_2.f1(loader.dbCourses.queryById(unitPosition));
                return current == null ? AccessState.Pending.INSTANCE : current.getCompletionState() != CompletionState.completed ? AccessState.Closed.INSTANCE : AccessState.Available.INSTANCE;
            }
            default: {
                final CourseRepository repository = (CourseRepository) host;
                int unitPosition = position;
                CourseUnitJson unitFromServer = (CourseUnitJson) unit;
                ContentType contentType = ContentTypeResolver.resolveType(unitFromServer);
                // The type is overwritten only for a supported source with a known type; otherwise
                // the server's type stays.
                if (ContentTypeResolver.isSupportedSource(unitFromServer)
                        && contentType != ContentType.unknown) {
                    unitFromServer.type = contentType;
                }
                // decryptUnit and initiateTestIfNeeded receive the same object, so both see the
                // type set above.
                repository.decryptUnit(unitFromServer);
                return repository.initiateTestIfNeeded(unitFromServer, unitPosition);
            }
        }
    }
}
