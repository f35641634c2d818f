/*
 * Serves two click actions through one class, chosen by the id given at construction. Id 0 turns a
 * tapped search result into a ListItem.CourseItem and pushes it onto the search adapter's clicks
 * stream. Any other id applies a chosen playback-speed option to a video and audio fragment.
 * Target and argument are cast without checks, so a caller must pass the adapter and a Course for
 * id 0, or the fragment and a PlaybackSpeedOption otherwise.
 */
package app.option;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import courses.Course;

import app.ui.listitems.ListItem;

import app.player.controls.VideoAndAudioFragment;

public final class OptionClickListener implements View.OnClickListener {

    public final int id;

    public final Object target;

    public final Object argument;

    public OptionClickListener(Object target, Object argument, int id) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The id selects which of the click handlers this listener runs.
        switch (this.id) {
            case 0:
                SearchResultsAdapter searchResultsAdapter = (SearchResultsAdapter) this.target;
                Course course = (Course) this.argument;
                Intrinsics.checkNotNullParameter(searchResultsAdapter, "this$0");
                Intrinsics.checkNotNullParameter(course, "$item");
                // The course is wrapped so subscribers to the clicks stream receive a list item
                // rather than the bare Course.
                searchResultsAdapter.getClicks().onNext(new ListItem.CourseItem(course));
                break;
            default:
                VideoAndAudioFragment videoAndAudioFragment = (VideoAndAudioFragment) this.target;
                VideoAndAudioFragment.PlaybackSpeedOption playbackSpeedOption = (VideoAndAudioFragment.PlaybackSpeedOption) this.argument;
                VideoAndAudioFragment.Companion companion = VideoAndAudioFragment.Companion;
                Intrinsics.checkNotNullParameter(videoAndAudioFragment, "this$0");
                Intrinsics.checkNotNullParameter(playbackSpeedOption, "$option");
                // The steps run in a fixed order: refresh the full-screen controller, apply the
                // speed, call toggleSpeedControllerState with false and true, then pass the same
                // speed to handleSpeedSelect. Both speed calls read getSpeed from one option, so
                // they always agree.
                videoAndAudioFragment.updateFullScreenController();
                videoAndAudioFragment.setPlaybackSpeed(playbackSpeedOption.getSpeed());
                videoAndAudioFragment.toggleSpeedControllerState(false, true);
                videoAndAudioFragment.handleSpeedSelect(playbackSpeedOption.getSpeed());
                break;
        }
    }
}
