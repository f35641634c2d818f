/*
 * Plain mutable fields with no logic. The items list starts empty, not null, and each of its items
 * is itself Serializable.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An announcement: its id, its type (100 and 101 are the two screens that show one), its items and
 * the state of its downloaded assets.
 */
public class Announcement implements Serializable {
    public long id;
    public int type;
    public ArrayList<AnnouncementItem> items = new ArrayList<>();
    public int assetsStatus;
}
