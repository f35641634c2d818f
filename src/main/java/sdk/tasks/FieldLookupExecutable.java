/*
 * Reflection lookup of a field declared directly on ownerClass, made accessible before it is
 * returned. Inherited fields are not found. An unknown name makes getDeclaredField throw
 * NoSuchFieldException out of execute().
 */
package sdk.tasks;

import com.instabug.library.internal.utils.stability.execution.ReturnableExecutable;

import java.lang.reflect.Field;

public final class FieldLookupExecutable implements ReturnableExecutable<Field> {
    public final String fieldName;
    public final Class ownerClass;

    public FieldLookupExecutable(Class ownerClass, String fieldName) {
        this.ownerClass = ownerClass;
        this.fieldName = fieldName;
    }

    @Override
    public Field execute() throws Exception {
        Field field = ownerClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }
}
