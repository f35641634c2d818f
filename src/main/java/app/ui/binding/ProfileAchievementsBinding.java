/*
 * Gives typed access to the widgets of a profile screen whose top-level view is a FrameLayout, and
 * implements androidx.viewbinding.ViewBinding so getRoot returns that frame. Callers use the
 * static bind method on a view hierarchy that already exists. bind walks a fixed list of R.id
 * values; for each one it passes rootView and the id to androidx.fragment.app.v0_2.l0, casts the
 * result to the widget type, and stops at the first null. Only when every step yields a value does
 * bind call the constructor, which keeps a subset of the widgets in public final fields and drops
 * the rest.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnolor.android.application.R;
import com.ixnolor.android.core.application.legacy.util.view.RoundedProgressBar;
import com.ixnolor.android.core.application.ui.toolbar_top.ToolbarTop;
import com.ixnolor.android.core.application.util.impl.DefaultSheetView;

/**
 * The constructor is public and checks nothing. bind is the only method here that guarantees every
 * stored widget is non-null. All 46 fields are final, so a binding keeps the same widgets for its
 * whole life, and a new hierarchy needs a new call to bind.
 */
public final class ProfileAchievementsBinding implements androidx.viewbinding.ViewBinding {
    /**
     * This is the same object as the rootView given to bind, cast to FrameLayout, and getRoot
     * returns it. bind does not test it for null. If rootView is not a FrameLayout, that cast
     * throws ClassCastException, and it does so only after all 75 other steps have passed.
     */
    public final FrameLayout root;
    /**
     * One of three Groups kept out of five that bind requires. progress_group and user_info_group
     * must also be non-null for bind to succeed, but the constructor drops them.
     */
    public final Group achievementsSectionGroup;
    /**
     * bind casts the admin_view_button result to Button. If the layout changes that widget to an
     * unrelated class, bind fails with ClassCastException rather than with the missing-view
     * message.
     */
    public final Button adminViewButton;
    /**
     * This Group comes from the fourth step in bind. A null there ends bind before any container
     * is tried, so a missing badges_recycler_view_group hides any later missing ids.
     */
    public final Group badgesRecyclerViewGroup;
    /**
     * First of three achievement containers, checked in the order badges, level, points. If a
     * layout lacks both container_achievements_badges and container_achievements_points, the error
     * names the badges id only, because the walk stops there.
     */
    public final FrameLayout containerAchievementsBadges;
    /**
     * The level container is kept as a FrameLayout. The level image and level title, checked much
     * later, are required but not stored.
     */
    public final FrameLayout containerAchievementsLevel;
    /**
     * The points container is kept. Unlike the badges and level rows, the whole points trio below
     * (image, number and title) is also stored.
     */
    public final FrameLayout containerAchievementsPoints;
    /**
     * containerEvents is stored, but container_badges, checked just before it, reaches the
     * constructor as containerBadges and is dropped. Exposing it means adding a field and one
     * assignment; bind already supplies the value.
     */
    public final FrameLayout containerEvents;
    /**
     * One of four stats containers: completed, in progress, not passed, not started. Each has a
     * percent TextView and a RoundedProgressBar stored further down, while its title TextView is
     * checked and dropped.
     */
    public final FrameLayout containerProfileStatsCompleted;
    /**
     * The in-progress container follows the same pattern as the completed one. bind checks the
     * four containers in a row before any of their inner widgets, so a missing container is
     * reported before a missing bar.
     */
    public final FrameLayout containerProfileStatsInProgress;
    /**
     * The not-passed container. bind checks the "not_passed" ids before the "not_started" ids, as
     * both bind and the constructor list ids in sorted name order.
     */
    public final FrameLayout containerProfileStatsNotPassed;
    /**
     * The not-started container is the last of the four checked by bind. It is followed
     * immediately by the container_sheet step.
     */
    public final FrameLayout containerProfileStatsNotStarted;
    /**
     * DefaultSheetView is an application type. bind requires only that container_sheet yields a
     * non-null value that can be cast to it, and says nothing about the sheet's state.
     */
    public final DefaultSheetView containerSheet;
    /**
     * Typed as plain View because the course_progress_section step has no cast. Any view class
     * there satisfies bind as long as the result is non-null.
     */
    public final View courseProgressSection;
    /**
     * current_theme_mode is checked early, right after course_progress_section. A missing theme
     * text is therefore reported before theme_button_view, a LinearLayout checked near the end.
     */
    public final TextView currentThemeMode;
    /**
     * Flow is a ConstraintLayout helper and is kept here. All five Guidelines that bind requires
     * (guideline_end, guideline_start, progress_start_guideline and the two settings guidelines)
     * are dropped.
     */
    public final Flow flowSettings;
    /**
     * profile_achievements_title, the step just before this one, must also be non-null even though
     * that title never reaches a field.
     */
    public final TextView profileAppVersion;
    /**
     * Only the number view of the badges trio is kept. profile_badges_image and
     * profile_badges_title must exist for bind to succeed, but the constructor discards them.
     */
    public final TextView profileBadgesNumber;
    /**
     * If the layout swaps profile_container to another ViewGroup class, the cast in bind throws
     * ClassCastException. That exception leaves bind uncaught instead of producing the
     * NullPointerException message.
     */
    public final ConstraintLayout profileContainer;
    /**
     * profile_email sits between profile_course_overview_title and profile_events_title in the
     * walk. Its position only matters for which missing id gets reported first.
     */
    public final TextView profileEmail;
    /**
     * profileImage is stored, but profile_image_mask, checked right after it, is not. Both must
     * exist, so removing the mask view breaks bind even though nothing reads it.
     */
    public final ImageView profileImage;
    /**
     * As with the badges row, only the number of the level trio is kept. profile_level_image and
     * profile_level_title are checked and dropped.
     */
    public final TextView profileLevelNumber;
    /**
     * profile_my_badges_title is checked just before profile_name and is required, yet it is not
     * stored.
     */
    public final TextView profileName;
    /**
     * The points image is the only image of the three achievement rows that is stored. The badges
     * and level images are checked but not kept.
     */
    public final ImageView profilePointsImage;
    /**
     * TextView for the points number. Its cast happens in bind after profile_points_image, so a
     * missing image is reported first even if this view is also missing.
     */
    public final TextView profilePointsNumber;
    /**
     * The points title is stored, unlike the badges and level titles, which bind verifies and then
     * discards.
     */
    public final TextView profilePointsTitle;
    /**
     * profile_portal is the last profile_ id checked before the refresh and scroll containers.
     */
    public final TextView profilePortal;
    /**
     * This widget is reached through the profile_refresh_layout id like any other child. It is not
     * the value getRoot returns; that is always the FrameLayout rootView.
     */
    public final SwipeRefreshLayout profileRefreshLayout;
    /**
     * bind requires only a non-null ScrollView here. It does not check how the scroll view relates
     * to the refresh layout or the root.
     */
    public final ScrollView profileScrollView;
    /**
     * First of three stored settings Buttons (clear database, go to web portal, sign out). The
     * settings TextViews checked between them in bind are dropped.
     */
    public final Button profileSettingsClearDatabaseButton;
    /**
     * In bind the web portal button comes after profile_settings_dark_mode_title. A missing
     * dark-mode title therefore stops bind before this button is tried.
     */
    public final Button profileSettingsGoToWebPortalButton;
    /**
     * The sign-out button is checked after profile_settings_notify_mobile_data_label, which is
     * required but not stored.
     */
    public final Button profileSettingsSignOutButton;
    /**
     * Percent text for the completed category. For each category, bind hands over percent, bar and
     * title in that order, and only the first two are assigned.
     */
    public final TextView profileStatsCompletedPercent;
    /**
     * RoundedProgressBar is an application type. bind checks only that
     * profile_stats_completed_progress_bar yields a non-null value of that class.
     */
    public final RoundedProgressBar profileStatsCompletedProgressBar;
    /**
     * Percent text for the in-progress category, handled the same way as the completed one.
     */
    public final TextView profileStatsInProgressPercent;
    /**
     * Progress bar for the in-progress category. If it is missing, the error names
     * profile_stats_in_progress_progress_bar, because id is set to that value just before the
     * step.
     */
    public final RoundedProgressBar profileStatsInProgressProgressBar;
    /**
     * Percent text for not-passed. The not-passed title checked after it is not kept.
     */
    public final TextView profileStatsNotPassedPercent;
    /**
     * Progress bar for not-passed. It is stored, while the matching title TextView is dropped.
     */
    public final RoundedProgressBar profileStatsNotPassedProgressBar;
    /**
     * Percent text for not-started, the last category that bind checks.
     */
    public final TextView profileStatsNotStartedPercent;
    /**
     * Last of the four progress bars. profile_stats_not_started_title, checked right after it, is
     * the final stats step.
     */
    public final RoundedProgressBar profileStatsNotStartedProgressBar;
    /**
     * bind only checks that recycler_view_badges exists. It sets no adapter or layout manager, so
     * the list shows nothing until a caller provides them.
     */
    public final RecyclerView recyclerViewBadges;
    /**
     * Events list, checked right after the badges list. The same rule applies: bind leaves adapter
     * and layout manager setup to the caller.
     */
    public final RecyclerView recyclerViewEvents;
    /**
     * settings_group is kept while progress_group and user_info_group are dropped. Together with
     * achievementsSectionGroup and badgesRecyclerViewGroup, it is one of three Groups kept.
     */
    public final Group settingsGroup;
    /**
     * settings_notify_mobile_data_layout, a FrameLayout checked two steps before the switch, is
     * required but dropped. Only the SwitchCompat is exposed.
     */
    public final SwitchCompat switchNotifyMobileData;
    /**
     * A LinearLayout checked after the switch and before the toolbar. Changing its class in the
     * layout makes the cast in bind throw.
     */
    public final LinearLayout themeButtonView;
    /**
     * ToolbarTop is an application type. The toolbar is the second-to-last step; only
     * user_info_group is checked after it.
     */
    public final ToolbarTop toolbar;

    /**
     * Takes 76 widgets, with root first and the rest sorted by id name exactly as bind supplies
     * them. It stores 46 of them; the other 30 parameters exist only so bind can pass along
     * everything it checked. No argument is checked, so a direct caller can pass null and the
     * field will simply hold it.
     */
    public ProfileAchievementsBinding(FrameLayout root, Barrier achievementsBottomBarrier, Group achievementsSectionGroup, Button adminViewButton, Group badgesRecyclerViewGroup, FrameLayout containerAchievementsBadges, FrameLayout containerAchievementsLevel, FrameLayout containerAchievementsPoints, FrameLayout containerBadges, FrameLayout containerEvents, FrameLayout containerProfileStatsCompleted, FrameLayout containerProfileStatsInProgress, FrameLayout containerProfileStatsNotPassed, FrameLayout containerProfileStatsNotStarted, DefaultSheetView containerSheet, View courseProgressSection, TextView currentThemeMode, View dividerMyBadges, Flow flowSettings, Guideline guidelineEnd, Guideline guidelineStart, View profileAchievementsDivider, TextView profileAchievementsTitle, TextView profileAppVersion, ImageView profileBadgesImage, TextView profileBadgesNumber, TextView profileBadgesTitle, ConstraintLayout profileContainer, View profileCourseOverviewDivider, TextView profileCourseOverviewTitle, TextView profileEmail, TextView profileEventsTitle, ImageView profileImage, ImageView profileImageMask, ImageView profileLevelImage, TextView profileLevelNumber, TextView profileLevelTitle, TextView profileMyBadgesTitle, TextView profileName, ImageView profilePointsImage, TextView profilePointsNumber, TextView profilePointsTitle, TextView profilePortal, SwipeRefreshLayout profileRefreshLayout, ScrollView profileScrollView, TextView profileSettingTitle, Button profileSettingsClearDatabaseButton, TextView profileSettingsDarkModeTitle, Button profileSettingsGoToWebPortalButton, TextView profileSettingsNotifyMobileDataLabel, Button profileSettingsSignOutButton, TextView profileStatsCompletedPercent, RoundedProgressBar profileStatsCompletedProgressBar, TextView profileStatsCompletedTitle, TextView profileStatsInProgressPercent, RoundedProgressBar profileStatsInProgressProgressBar, TextView profileStatsInProgressTitle, TextView profileStatsNotPassedPercent, RoundedProgressBar profileStatsNotPassedProgressBar, TextView profileStatsNotPassedTitle, TextView profileStatsNotStartedPercent, RoundedProgressBar profileStatsNotStartedProgressBar, TextView profileStatsNotStartedTitle, View profileUserInfoDivider, Group progressGroup, Guideline progressStartGuideline, RecyclerView recyclerViewBadges, RecyclerView recyclerViewEvents, Guideline settingsEndGuideline, Group settingsGroup, FrameLayout settingsNotifyMobileDataLayout, Guideline settingsStartGuideline, SwitchCompat switchNotifyMobileData, LinearLayout themeButtonView, ToolbarTop toolbar, Group userInfoGroup) {
        // Each of these stores fills one final field once. Their order has no effect, but every
        // final field must be assigned here for the class to compile.
        this.root = root;
        this.achievementsSectionGroup = achievementsSectionGroup;
        this.adminViewButton = adminViewButton;
        this.badgesRecyclerViewGroup = badgesRecyclerViewGroup;
        // containerAchievementsBadges receives the fifth bind argument, frameLayout, which is the
        // result of the container_achievements_badges step.
        this.containerAchievementsBadges = containerAchievementsBadges;
        this.containerAchievementsLevel = containerAchievementsLevel;
        this.containerAchievementsPoints = containerAchievementsPoints;
        // The containerBadges parameter, which comes just before containerEvents, is skipped, so
        // the container_badges widget is not reachable from the binding.
        this.containerEvents = containerEvents;
        this.containerProfileStatsCompleted = containerProfileStatsCompleted;
        this.containerProfileStatsInProgress = containerProfileStatsInProgress;
        this.containerProfileStatsNotPassed = containerProfileStatsNotPassed;
        this.containerProfileStatsNotStarted = containerProfileStatsNotStarted;
        // containerSheet keeps the DefaultSheetView from bind. Between it and the next assignment,
        // no parameter is skipped.
        this.containerSheet = containerSheet;
        this.courseProgressSection = courseProgressSection;
        this.currentThemeMode = currentThemeMode;
        // flowSettings is assigned, while dividerMyBadges, guidelineEnd and guidelineStart around
        // it in the parameter list are skipped.
        this.flowSettings = flowSettings;
        this.profileAppVersion = profileAppVersion;
        // profileBadgesImage and profileBadgesTitle on either side of this parameter are skipped.
        // Only the number survives.
        this.profileBadgesNumber = profileBadgesNumber;
        this.profileContainer = profileContainer;
        this.profileEmail = profileEmail;
        // profileImage is kept; profileImageMask, profileLevelImage and the level title that
        // follow in the parameter list are not.
        this.profileImage = profileImage;
        this.profileLevelNumber = profileLevelNumber;
        this.profileName = profileName;
        // Unlike the badges and level images, the points image is assigned.
        this.profilePointsImage = profilePointsImage;
        this.profilePointsNumber = profilePointsNumber;
        this.profilePointsTitle = profilePointsTitle;
        this.profilePortal = profilePortal;
        this.profileRefreshLayout = profileRefreshLayout;
        this.profileScrollView = profileScrollView;
        // profileSettingTitle, the parameter before this button, is skipped, as are the dark-mode
        // title and notify label between the three buttons.
        this.profileSettingsClearDatabaseButton = profileSettingsClearDatabaseButton;
        this.profileSettingsGoToWebPortalButton = profileSettingsGoToWebPortalButton;
        this.profileSettingsSignOutButton = profileSettingsSignOutButton;
        // From here to the not-started bar, each category's percent and bar are assigned and its
        // title parameter is skipped.
        this.profileStatsCompletedPercent = profileStatsCompletedPercent;
        this.profileStatsCompletedProgressBar = profileStatsCompletedProgressBar;
        this.profileStatsInProgressPercent = profileStatsInProgressPercent;
        this.profileStatsInProgressProgressBar = profileStatsInProgressProgressBar;
        this.profileStatsNotPassedPercent = profileStatsNotPassedPercent;
        this.profileStatsNotPassedProgressBar = profileStatsNotPassedProgressBar;
        this.profileStatsNotStartedPercent = profileStatsNotStartedPercent;
        this.profileStatsNotStartedProgressBar = profileStatsNotStartedProgressBar;
        // profileUserInfoDivider, progressGroup and progressStartGuideline, which come before the
        // recycler views, are all skipped.
        this.recyclerViewBadges = recyclerViewBadges;
        this.recyclerViewEvents = recyclerViewEvents;
        // settingsEndGuideline before it and settingsNotifyMobileDataLayout and
        // settingsStartGuideline after it are skipped.
        this.settingsGroup = settingsGroup;
        this.switchNotifyMobileData = switchNotifyMobileData;
        this.themeButtonView = themeButtonView;
        // The last assignment. userInfoGroup, the final parameter, is skipped.
        this.toolbar = toolbar;
    }

    /**
     * Fulfils the ViewBinding contract by returning the stored root, the same instance bind
     * received. It does no lookup of its own.
     */
    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.root;
    }

    /**
     * Steps run in one fixed order, sorted by id name, and the first null stops the walk, so later
     * ids are never tried. The final throw calls rootView.getResources(), so the rootView argument
     * must be non-null for the error message to be built. A cast to the wrong class throws
     * ClassCastException from the step itself, not the missing-view NullPointerException.
     */
    public static ProfileAchievementsBinding bind(View rootView) {
        // id lives outside the nesting and is reset before every step. That way, the one throw at
        // the end can report the id being tried when the null appeared.
        int id = R.id.achievements_bottom_barrier;
        // The Barrier is checked but never stored. It is still mandatory, so removing
        // achievements_bottom_barrier from the layout makes every bind call throw even though no
        // field uses it.
        Barrier barrier = (Barrier) androidx.fragment.app.v0_2.l0(rootView, id);
        // Each if wraps every later step, so control reaches the constructor only after 75 passing
        // tests. A failing test drops straight down to the throw.
        if (barrier != null) {
            id = R.id.achievements_section_group;
            // Java allows a cast of null, so it is this null test, not the cast, that catches a
            // missing view. A non-null view of another class fails at the cast instead.
            Group group = (Group) androidx.fragment.app.v0_2.l0(rootView, id);
            if (group != null) {
                id = R.id.admin_view_button;
                // If both admin_view_button and a later id are missing, only admin_view_button is
                // named, because the walk ends here.
                Button button = (Button) androidx.fragment.app.v0_2.l0(rootView, id);
                if (button != null) {
                    id = R.id.badges_recycler_view_group;
                    // The second Group checked. Like every step, its result becomes a constructor
                    // argument even though the value alone is what gets stored.
                    Group group2 = (Group) androidx.fragment.app.v0_2.l0(rootView, id);
                    if (group2 != null) {
                        id = R.id.container_achievements_badges;
                        // frameLayout through frameLayout10 are plain local names. The constructor
                        // call maps them by position: frameLayout4 is container_badges and
                        // frameLayout10 is settings_notify_mobile_data_layout, and both are
                        // dropped.
                        FrameLayout frameLayout = (FrameLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                        if (frameLayout != null) {
                            id = R.id.container_achievements_level;
                            FrameLayout frameLayout2 = (FrameLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                            if (frameLayout2 != null) {
                                id = R.id.container_achievements_points;
                                FrameLayout frameLayout3 = (FrameLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                                if (frameLayout3 != null) {
                                    id = R.id.container_badges;
                                    // container_badges is required here, yet the value ends up
                                    // only in the unused containerBadges parameter.
                                    FrameLayout frameLayout4 = (FrameLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                                    if (frameLayout4 != null) {
                                        id = R.id.container_events;
                                        FrameLayout frameLayout5 = (FrameLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                                        if (frameLayout5 != null) {
                                            id = R.id.container_profile_stats_completed;
                                            FrameLayout frameLayout6 = (FrameLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                                            if (frameLayout6 != null) {
                                                id = R.id.container_profile_stats_in_progress;
                                                FrameLayout frameLayout7 = (FrameLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                                                if (frameLayout7 != null) {
                                                    id = R.id.container_profile_stats_not_passed;
                                                    FrameLayout frameLayout8 = (FrameLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                                                    if (frameLayout8 != null) {
                                                        id = R.id.container_profile_stats_not_started;
                                                        FrameLayout frameLayout9 = (FrameLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                                                        if (frameLayout9 != null) {
                                                            id = R.id.container_sheet;
                                                            // A non-null result that is not a DefaultSheetView
                                                            // throws ClassCastException here, before the null
                                                            // test.
                                                            DefaultSheetView defaultSheetView = (DefaultSheetView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                            if (defaultSheetView != null) {
                                                                id = R.id.course_progress_section;
                                                                // No cast here, so any non-null view under
                                                                // course_progress_section passes. The field is typed
                                                                // View to match.
                                                                View courseProgressSection = androidx.fragment.app.v0_2.l0(rootView, id);
                                                                if (courseProgressSection != null) {
                                                                    id = R.id.current_theme_mode;
                                                                    TextView textView = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                    if (textView != null) {
                                                                        id = R.id.divider_my_badges;
                                                                        // divider_my_badges is also left uncast. It must be
                                                                        // non-null, but it is dropped by the constructor.
                                                                        View dividerMyBadges = androidx.fragment.app.v0_2.l0(rootView, id);
                                                                        if (dividerMyBadges != null) {
                                                                            id = R.id.flow_settings;
                                                                            Flow flow = (Flow) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                            if (flow != null) {
                                                                                id = R.id.guideline_end;
                                                                                // Both Guidelines, this one and guideline_start
                                                                                // next, are required layout helpers that the
                                                                                // constructor discards.
                                                                                Guideline guideline = (Guideline) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                if (guideline != null) {
                                                                                    id = R.id.guideline_start;
                                                                                    Guideline guideline2 = (Guideline) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                    if (guideline2 != null) {
                                                                                        id = R.id.profile_achievements_divider;
                                                                                        // profile_achievements_divider is uncast, like the
                                                                                        // other dividers. Any non-null view passes.
                                                                                        View achievementsDivider = androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                        if (achievementsDivider != null) {
                                                                                            id = R.id.profile_achievements_title;
                                                                                            TextView textView2 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                            if (textView2 != null) {
                                                                                                id = R.id.profile_app_version;
                                                                                                TextView textView3 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                if (textView3 != null) {
                                                                                                    id = R.id.profile_badges_image;
                                                                                                    ImageView imageView = (ImageView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                    if (imageView != null) {
                                                                                                        id = R.id.profile_badges_number;
                                                                                                        TextView textView4 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                        if (textView4 != null) {
                                                                                                            id = R.id.profile_badges_title;
                                                                                                            TextView textView5 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                            if (textView5 != null) {
                                                                                                                id = R.id.profile_container;
                                                                                                                // profile_container is cast to ConstraintLayout.
                                                                                                                // Keep this cast and the field type in line with the
                                                                                                                // layout, or bind throws here.
                                                                                                                ConstraintLayout constraintLayout = (ConstraintLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                if (constraintLayout != null) {
                                                                                                                    id = R.id.profile_course_overview_divider;
                                                                                                                    // profile_course_overview_divider is the third of
                                                                                                                    // five uncast View steps; profile_user_info_divider
                                                                                                                    // near the end is the last.
                                                                                                                    View courseOverviewDivider = androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                    if (courseOverviewDivider != null) {
                                                                                                                        id = R.id.profile_course_overview_title;
                                                                                                                        TextView textView6 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                        if (textView6 != null) {
                                                                                                                            id = R.id.profile_email;
                                                                                                                            TextView textView7 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                            if (textView7 != null) {
                                                                                                                                id = R.id.profile_events_title;
                                                                                                                                TextView textView8 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                if (textView8 != null) {
                                                                                                                                    id = R.id.profile_image;
                                                                                                                                    ImageView imageView2 = (ImageView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                    if (imageView2 != null) {
                                                                                                                                        id = R.id.profile_image_mask;
                                                                                                                                        // profile_image_mask must be non-null, yet it is
                                                                                                                                        // dropped. Removing it from the layout breaks bind
                                                                                                                                        // at this step.
                                                                                                                                        ImageView imageView3 = (ImageView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                        if (imageView3 != null) {
                                                                                                                                            id = R.id.profile_level_image;
                                                                                                                                            ImageView imageView4 = (ImageView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                            if (imageView4 != null) {
                                                                                                                                                id = R.id.profile_level_number;
                                                                                                                                                TextView textView9 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                if (textView9 != null) {
                                                                                                                                                    id = R.id.profile_level_title;
                                                                                                                                                    // The level title is required. With
                                                                                                                                                    // profile_level_image just before it, both are
                                                                                                                                                    // checked and neither is stored.
                                                                                                                                                    TextView textView10 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                    if (textView10 != null) {
                                                                                                                                                        id = R.id.profile_my_badges_title;
                                                                                                                                                        TextView textView11 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                        if (textView11 != null) {
                                                                                                                                                            id = R.id.profile_name;
                                                                                                                                                            TextView textView12 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                            if (textView12 != null) {
                                                                                                                                                                id = R.id.profile_points_image;
                                                                                                                                                                // The points image is stored, so unlike the two
                                                                                                                                                                // image steps before it, its result reaches a field.
                                                                                                                                                                ImageView imageView5 = (ImageView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                if (imageView5 != null) {
                                                                                                                                                                    id = R.id.profile_points_number;
                                                                                                                                                                    TextView textView13 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                    if (textView13 != null) {
                                                                                                                                                                        id = R.id.profile_points_title;
                                                                                                                                                                        TextView textView14 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                        if (textView14 != null) {
                                                                                                                                                                            id = R.id.profile_portal;
                                                                                                                                                                            TextView textView15 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                            if (textView15 != null) {
                                                                                                                                                                                id = R.id.profile_refresh_layout;
                                                                                                                                                                                // A missing profile_refresh_layout would leave id as
                                                                                                                                                                                // R.id.profile_refresh_layout, and the message would
                                                                                                                                                                                // name that id.
                                                                                                                                                                                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                if (swipeRefreshLayout != null) {
                                                                                                                                                                                    id = R.id.profile_scroll_view;
                                                                                                                                                                                    ScrollView scrollView = (ScrollView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                    if (scrollView != null) {
                                                                                                                                                                                        id = R.id.profile_setting_title;
                                                                                                                                                                                        // If profile_setting_title is renamed in the layout,
                                                                                                                                                                                        // bind throws here with that id even though no field
                                                                                                                                                                                        // exposes the title.
                                                                                                                                                                                        TextView textView16 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                        if (textView16 != null) {
                                                                                                                                                                                            id = R.id.profile_settings_clear_database_button;
                                                                                                                                                                                            Button button2 = (Button) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                            if (button2 != null) {
                                                                                                                                                                                                id = R.id.profile_settings_dark_mode_title;
                                                                                                                                                                                                // profile_settings_dark_mode_title is required but
                                                                                                                                                                                                // dropped. It sits between the clear-database and
                                                                                                                                                                                                // web-portal button steps.
                                                                                                                                                                                                TextView textView17 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                if (textView17 != null) {
                                                                                                                                                                                                    id = R.id.profile_settings_go_to_web_portal_button;
                                                                                                                                                                                                    Button button3 = (Button) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                    if (button3 != null) {
                                                                                                                                                                                                        id = R.id.profile_settings_notify_mobile_data_label;
                                                                                                                                                                                                        // The notify-mobile-data label is required but not
                                                                                                                                                                                                        // stored. The switch it sits beside in name order is
                                                                                                                                                                                                        // checked much later.
                                                                                                                                                                                                        TextView textView18 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                        if (textView18 != null) {
                                                                                                                                                                                                            id = R.id.profile_settings_sign_out_button;
                                                                                                                                                                                                            Button button4 = (Button) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                            if (button4 != null) {
                                                                                                                                                                                                                id = R.id.profile_stats_completed_percent;
                                                                                                                                                                                                                TextView textView19 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                if (textView19 != null) {
                                                                                                                                                                                                                    id = R.id.profile_stats_completed_progress_bar;
                                                                                                                                                                                                                    // RoundedProgressBar results are cast before the
                                                                                                                                                                                                                    // null test. A plain ProgressBar in the layout would
                                                                                                                                                                                                                    // fail here with ClassCastException.
                                                                                                                                                                                                                    RoundedProgressBar roundedProgressBar = (RoundedProgressBar) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                    if (roundedProgressBar != null) {
                                                                                                                                                                                                                        id = R.id.profile_stats_completed_title;
                                                                                                                                                                                                                        // The completed title is the first of four stats
                                                                                                                                                                                                                        // titles that bind requires and the constructor
                                                                                                                                                                                                                        // drops.
                                                                                                                                                                                                                        TextView textView20 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                        if (textView20 != null) {
                                                                                                                                                                                                                            id = R.id.profile_stats_in_progress_percent;
                                                                                                                                                                                                                            TextView textView21 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                            if (textView21 != null) {
                                                                                                                                                                                                                                id = R.id.profile_stats_in_progress_progress_bar;
                                                                                                                                                                                                                                RoundedProgressBar roundedProgressBar2 = (RoundedProgressBar) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                if (roundedProgressBar2 != null) {
                                                                                                                                                                                                                                    id = R.id.profile_stats_in_progress_title;
                                                                                                                                                                                                                                    TextView textView22 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                    if (textView22 != null) {
                                                                                                                                                                                                                                        id = R.id.profile_stats_not_passed_percent;
                                                                                                                                                                                                                                        TextView textView23 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                        if (textView23 != null) {
                                                                                                                                                                                                                                            id = R.id.profile_stats_not_passed_progress_bar;
                                                                                                                                                                                                                                            RoundedProgressBar roundedProgressBar3 = (RoundedProgressBar) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                            if (roundedProgressBar3 != null) {
                                                                                                                                                                                                                                                id = R.id.profile_stats_not_passed_title;
                                                                                                                                                                                                                                                // Same pattern for not-passed: percent, bar, then
                                                                                                                                                                                                                                                // the title that is required but not kept.
                                                                                                                                                                                                                                                TextView textView24 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                if (textView24 != null) {
                                                                                                                                                                                                                                                    id = R.id.profile_stats_not_started_percent;
                                                                                                                                                                                                                                                    TextView textView25 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                    if (textView25 != null) {
                                                                                                                                                                                                                                                        id = R.id.profile_stats_not_started_progress_bar;
                                                                                                                                                                                                                                                        RoundedProgressBar roundedProgressBar4 = (RoundedProgressBar) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                        if (roundedProgressBar4 != null) {
                                                                                                                                                                                                                                                            id = R.id.profile_stats_not_started_title;
                                                                                                                                                                                                                                                            TextView textView26 = (TextView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                            if (textView26 != null) {
                                                                                                                                                                                                                                                                id = R.id.profile_user_info_divider;
                                                                                                                                                                                                                                                                // profile_user_info_divider is the last uncast View
                                                                                                                                                                                                                                                                // step. Any non-null view satisfies it.
                                                                                                                                                                                                                                                                View userInfoDivider = androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                if (userInfoDivider != null) {
                                                                                                                                                                                                                                                                    id = R.id.progress_group;
                                                                                                                                                                                                                                                                    // progress_group is checked and discarded. The stats
                                                                                                                                                                                                                                                                    // widgets stay reachable through their own fields.
                                                                                                                                                                                                                                                                    Group group3 = (Group) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                    if (group3 != null) {
                                                                                                                                                                                                                                                                        id = R.id.progress_start_guideline;
                                                                                                                                                                                                                                                                        // progress_start_guideline is the third required
                                                                                                                                                                                                                                                                        // Guideline. Its value is passed on and then
                                                                                                                                                                                                                                                                        // dropped.
                                                                                                                                                                                                                                                                        Guideline guideline3 = (Guideline) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                        if (guideline3 != null) {
                                                                                                                                                                                                                                                                            id = R.id.recycler_view_badges;
                                                                                                                                                                                                                                                                            // recycler_view_badges precedes
                                                                                                                                                                                                                                                                            // recycler_view_events. If both are missing, only
                                                                                                                                                                                                                                                                            // the badges id is named.
                                                                                                                                                                                                                                                                            RecyclerView recyclerView = (RecyclerView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                            if (recyclerView != null) {
                                                                                                                                                                                                                                                                                id = R.id.recycler_view_events;
                                                                                                                                                                                                                                                                                RecyclerView recyclerView2 = (RecyclerView) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                                if (recyclerView2 != null) {
                                                                                                                                                                                                                                                                                    id = R.id.settings_end_guideline;
                                                                                                                                                                                                                                                                                    Guideline guideline4 = (Guideline) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                                    if (guideline4 != null) {
                                                                                                                                                                                                                                                                                        id = R.id.settings_group;
                                                                                                                                                                                                                                                                                        Group group4 = (Group) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                                        if (group4 != null) {
                                                                                                                                                                                                                                                                                            id = R.id.settings_notify_mobile_data_layout;
                                                                                                                                                                                                                                                                                            // settings_notify_mobile_data_layout must exist, but
                                                                                                                                                                                                                                                                                            // only the switch checked two steps later is stored.
                                                                                                                                                                                                                                                                                            FrameLayout frameLayout10 = (FrameLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                                            if (frameLayout10 != null) {
                                                                                                                                                                                                                                                                                                id = R.id.settings_start_guideline;
                                                                                                                                                                                                                                                                                                Guideline guideline5 = (Guideline) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                                                if (guideline5 != null) {
                                                                                                                                                                                                                                                                                                    id = R.id.switch_notify_mobile_data;
                                                                                                                                                                                                                                                                                                    // SwitchCompat comes from androidx.appcompat. A
                                                                                                                                                                                                                                                                                                    // framework Switch in the layout would not pass this
                                                                                                                                                                                                                                                                                                    // cast.
                                                                                                                                                                                                                                                                                                    SwitchCompat switchCompat = (SwitchCompat) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                                                    if (switchCompat != null) {
                                                                                                                                                                                                                                                                                                        id = R.id.theme_button_view;
                                                                                                                                                                                                                                                                                                        LinearLayout linearLayout = (LinearLayout) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                                                        if (linearLayout != null) {
                                                                                                                                                                                                                                                                                                            id = R.id.toolbar;
                                                                                                                                                                                                                                                                                                            // The toolbar is checked only after every settings
                                                                                                                                                                                                                                                                                                            // widget, so any missing settings id is reported
                                                                                                                                                                                                                                                                                                            // ahead of a missing toolbar.
                                                                                                                                                                                                                                                                                                            ToolbarTop toolbarTop = (ToolbarTop) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                                                            if (toolbarTop != null) {
                                                                                                                                                                                                                                                                                                                id = R.id.user_info_group;
                                                                                                                                                                                                                                                                                                                // user_info_group is the final step. Its failure
                                                                                                                                                                                                                                                                                                                // still leaves id set to its own value, so the
                                                                                                                                                                                                                                                                                                                // message names it.
                                                                                                                                                                                                                                                                                                                Group group5 = (Group) androidx.fragment.app.v0_2.l0(rootView, id);
                                                                                                                                                                                                                                                                                                                if (group5 != null) {
                                                                                                                                                                                                                                                                                                                    // Arguments are positional, and many share a type.
                                                                                                                                                                                                                                                                                                                    // Swapping textView4 (badges number) and textView5
                                                                                                                                                                                                                                                                                                                    // (badges title) would compile, and
                                                                                                                                                                                                                                                                                                                    // profileBadgesNumber would then hold the title
                                                                                                                                                                                                                                                                                                                    // view. The rootView cast to FrameLayout happens
                                                                                                                                                                                                                                                                                                                    // here, last, and throws ClassCastException for any
                                                                                                                                                                                                                                                                                                                    // other root class.
                                                                                                                                                                                                                                                                                                                    return new ProfileAchievementsBinding((FrameLayout) rootView, barrier, group, button, group2, frameLayout, frameLayout2, frameLayout3, frameLayout4, frameLayout5, frameLayout6, frameLayout7, frameLayout8, frameLayout9, defaultSheetView, courseProgressSection, textView, dividerMyBadges, flow, guideline, guideline2, achievementsDivider, textView2, textView3, imageView, textView4, textView5, constraintLayout, courseOverviewDivider, textView6, textView7, textView8, imageView2, imageView3, imageView4, textView9, textView10, textView11, textView12, imageView5, textView13, textView14, textView15, swipeRefreshLayout, scrollView, textView16, button2, textView17, button3, textView18, button4, textView19, roundedProgressBar, textView20, textView21, roundedProgressBar2, textView22, textView23, roundedProgressBar3, textView24, textView25, roundedProgressBar4, textView26, userInfoDivider, group3, guideline3, recyclerView, recyclerView2, guideline4, group4, frameLayout10, guideline5, switchCompat, linearLayout, toolbarTop, group5);
                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some step yielded null, and id then holds that step's id. For example,
        // if every step through profile_name passes and profile_points_image yields null, id is
        // R.id.profile_points_image and the message ends with that resource's name from
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
