/*
 * Adds no members to BaseSyncComponent and serves as its own type.
 */
package user.attributes;

import sync.BaseSyncComponent;

public class UserAttributesSyncer extends BaseSyncComponent {
}
