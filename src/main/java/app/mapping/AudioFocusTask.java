/*
 * Runnable that applies one audio focus change code to the controller reached through the
 * listener's outer field. Each known code becomes state and command calls on that controller.
 * Codes -2 and -3 take the transient branch, -1 the loss branch and 1 the gain branch, and any
 * other code is only logged.
 */
package app.mapping;

import androidx.appcompat.widget.MessageLogging;

import audio.AudioSettings;

import java.util.Objects;

public final class AudioFocusTask implements Runnable {
    public final AudioFocusController.FocusListener listener;
    public final int focusChange;

    @Override
    public final void run() {
        AudioFocusController.FocusListener focusListener = this.listener;
        int i = this.focusChange;
        AudioFocusController controller = focusListener.outer;
        Objects.requireNonNull(controller);
        if (i != -3 && i != -2) {
            if (i != -1) {
                if (i != 1) {
                    MessageLogging.logWithValue(38, "Unknown focus change type: ", i, "AudioFocusManager");
                    return;
                } else {
                    controller.updateFocusState(1);
                    controller.dispatchCommand(1);
                    return;
                }
            }
            // Reached only for -1, and the command is dispatched before focus is released.
            controller.dispatchCommand(-1);
            controller.releaseFocus();
        } else {
            // -2 always takes the first path; -3 only when the audio settings have category 1
            boolean shouldPause = true;
            if (i != -2) {
                AudioSettings settings = controller.audioSettings;
                if (settings == null || settings.category != 1) {
                    shouldPause = false;
                }
            }
            if (!shouldPause) {
                // For example, -3 with no audio settings, or with a category other than 1, lands
                // here and sets state 3 without dispatching any command.
                controller.updateFocusState(3);
                return;
            }
            controller.dispatchCommand(0);
            controller.updateFocusState(2);
        }
    }

    public AudioFocusTask(AudioFocusController.FocusListener focusListener, int i) {
        this.listener = focusListener;
        this.focusChange = i;
    }
}
