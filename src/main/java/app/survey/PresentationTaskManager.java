/*
 * Lazily creates one shared manager under a lock, holding two Runnable slots, one for a survey
 * task and one for an announcement task.
 */
package app.survey;

public class PresentationTaskManager {

    public static PresentationTaskManager instance;

    public Runnable surveyTask;
    public Runnable announcementTask;

    public static synchronized PresentationTaskManager getInstance() {
        if (instance == null) {
            instance = new PresentationTaskManager();
        }
        return instance;
    }
}
