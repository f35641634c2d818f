/*
 * Holds in-memory chat state in one lazily created singleton. The state is a dismiss callback, a
 * message, a flag and a task, plus the attachment types state that ChatSettings reads.
 */
package chat.settings;

import com.instabug.chat.settings.AttachmentTypesState;
import com.instabug.library.Feature;
import com.instabug.library.OnSdkDismissCallback;

public class ChatState {

    public static ChatState instance;
    public OnSdkDismissCallback dismissCallback;
    public String dismissMessage;
    public boolean dismissed = false;
    public Runnable dismissTask;
    public AttachmentTypesState attachmentTypes = new AttachmentTypesState();

    public ChatState() {
        Feature.State state = Feature.State.ENABLED;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static ChatState getInstance() {
        if (instance == null) {
            instance = new ChatState();
        }
        return instance;
    }
}
