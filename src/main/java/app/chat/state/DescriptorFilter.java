/*
 * A predicate over File2 entries that accepts an entry when a_2.e on its visibility is false and
 * a_2.f holds for the entry against the group given to the constructor.
 */
package app.chat.state;

import descriptors.Entry;
import descriptors.File2;
import descriptors.Group;

import functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.a_2;

public final class DescriptorFilter implements Function1 {
    public final Group descriptor;

    public DescriptorFilter(Group group) {
        this.descriptor = group;
    }

    @Override
    public Object invoke(Object o) {
        // Any input that is not a File2 throws ClassCastException.
        Entry file = (File2) o;
        return !a_2.e(file.getVisibility()) && a_2.f(file, this.descriptor);
    }
}
