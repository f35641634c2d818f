/*
 * A pluggable ordering rule with its own priority that compares two items within a group.
 */
package app.chat.state;

import descriptors.Group;
import descriptors.Item;

public interface OrderRule {
    int getPriority();

    int compare(Item item, Item item2, Group contextNode);
}
