/*
 * Reflection lookup of a method declared directly on ownerClass, matched by name only. Parameter
 * types are ignored, so among overloads the first match in getDeclaredMethods order, which is
 * unspecified, is made accessible and returned.
 */
package sdk.tasks;

import com.instabug.library.internal.utils.stability.execution.ReturnableExecutable;

import java.lang.reflect.Method;

public final class MethodLookupExecutable implements ReturnableExecutable<Method> {
    public final String methodName;
    public final Class ownerClass;

    public MethodLookupExecutable(Class ownerClass, String methodName) {
        this.ownerClass = ownerClass;
        this.methodName = methodName;
    }

    @Override
    public Method execute() throws Exception {
        Method[] methods = ownerClass.getDeclaredMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                method.setAccessible(true);
                return method;
            }
        }
        // Returns null rather than throwing when no declared method has that name.
        return null;
    }
}
