/*
 * Click listener that ignores every click it receives.
 */
package app.chat.notification;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Do nothing
    }
}
