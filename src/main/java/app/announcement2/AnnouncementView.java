/*
 * Screen contract: both colour setters take a dialog height, and setProgressVisible shows or hides
 * progress.
 */
package app.announcement2;

import androidx.appcompat.app.AppCompatActivity;

import com.instabug.library.core.ui.BaseContract;

public interface AnnouncementView extends BaseContract.View<AppCompatActivity> {

    void setDefaultColor(int dialogHeight);

    void setAccentColor(int dialogHeight);

    void setProgressVisible(boolean visible);


}
