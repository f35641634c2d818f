/*
 * An immutable record: every field is final and set once by the constructor, which checks none of
 * them.
 */
package model;

/**
 * One user attribute as stored: key and value, the session it came with, whether the user was
 * anonymous, its type (1 for attributes synced from the server) and its row id (null until stored).
 */
public class UserAttributeEntry {
    public final String key;
    public final String value;
    public final String uuid;
    public final boolean anonymous;
    public final int type;
    /**
     * This is a boxed Long, so an entry that has not been stored can carry null instead of a
     * sentinel number.
     */
    public final Long id;

    public UserAttributeEntry(String key, String value, String uuid, boolean anonymous, int type, Long id) {
        this.key = key;
        this.value = value;
        this.uuid = uuid;
        this.anonymous = anonymous;
        this.type = type;
        this.id = id;
    }
}
