/*
 * Orders descriptors by a fixed ranking of their kind, highest rank first, and breaks ties by
 * name. getPriority supplies that rank and is public so it can be used on its own.
 */
package app.chat.state;

import descriptors.Descriptor;
import descriptors.Folder;
import descriptors.Group;
import descriptors.Leaf;
import descriptors.Node;
import descriptors.Root;
import names.Name;

import java.util.Comparator;

public class DescriptorComparator implements Comparator {
    public static final DescriptorComparator INSTANCE = new DescriptorComparator();

    @Override
    public int compare(Object o, Object o1) {
        Descriptor descriptor = (Descriptor) o;
        Descriptor descriptor2 = (Descriptor) o1;
        // higher priority sorts first
        int typeOrder = getPriority(descriptor2) - getPriority(descriptor);
        if (typeOrder != 0) {
            return typeOrder;
        }

        // Two enum entries compare equal instead of by name, so a stable sort leaves them in their
        // input order.
        if (DescriptorUtils.isEnumEntry(descriptor) && DescriptorUtils.isEnumEntry(descriptor2)) {
            return 0;
        }

        Name name = descriptor.getName();
        Name name2 = descriptor2.getName();
        return name.value.compareTo(name2.value);
    }

    /**
     * Returns ranks 8 down to 1, and 0 for anything unmatched, which therefore sorts last. A Leaf
     * or Node without an extension receiver ranks one above one that has a receiver. For example,
     * comparing a Folder (7) with a Group (2) gives 2 - 7 = -5, so the Folder comes first.
     */
    public static int getPriority(Descriptor descriptor) {
        if (DescriptorUtils.isEnumEntry(descriptor)) return 8;
        else if (descriptor instanceof Folder) return 7;
        else if (descriptor instanceof Leaf) {
            if (((Leaf) descriptor).getExtensionReceiver() == null) return 6;
            else return 5;
        } else if (descriptor instanceof Node) {
            if (((Node) descriptor).getExtensionReceiver() == null) return 4;
            else return 3;
        } else if (descriptor instanceof Group) return 2;
        else if (descriptor instanceof Root) return 1;
        return 0;
    }
}
