/*
 * Reads a reflected field's value through one shared ExceptionHandler. Failures are passed to that
 * handler, which is set to log under "ReflectionUtils", instead of being thrown to the caller.
 */
package sdk.tasks;

import com.instabug.library.internal.utils.stability.execution.ReturnableExecutable;
import com.instabug.library.internal.utils.stability.handler.exception.ExceptionHandler;

import java.lang.reflect.Field;

public class ReflectionUtils {
    public static final ExceptionHandler exceptionHandler = new ExceptionHandler().withPenaltyLog("ReflectionUtils");


    public static Object getFieldValue(final Field field, final Object fieldHolder) {
        return exceptionHandler.executeAndGet(new ReturnableExecutable<Object>() {
            @Override
            public Object execute() throws Exception {
                // Field.get accepts a null holder for a static field. For an instance field, the
                // holder must be an instance of the declaring class.
                return field.get(fieldHolder);
            }
        });
    }
}
