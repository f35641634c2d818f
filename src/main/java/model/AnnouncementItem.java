package model;

import java.io.Serializable;

/**
 * One item of an announcement, handed to the screen that shows it.
 */
public class AnnouncementItem implements Serializable {
}
