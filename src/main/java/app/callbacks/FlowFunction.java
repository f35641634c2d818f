/*
 * Groups several unrelated callbacks behind one class: kind chooses the behaviour, and two untyped
 * fields hold the values captured for it. apply computes results for reactive chains: a player
 * state from a playing flag (kind 3), unit access from prerequisite groups and course statuses
 * (kind 4), a scheduled save of viewed-unit updates (kind 6), or a weighted percentage score (any
 * other kind). b turns a unit download error into a progress code and a failed
 * ActiveDownloadThrowable. f either builds a SCORM launcher page and emits its URL (kind 2) or
 * starts a course sync task. d and e forward the captured values to a b_2 listener. The fields
 * must match the types that the chosen method casts them to.
 */
package app.callbacks;

import androidx.fragment.app.v0_2;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ao.Intrinsics;
import app.audio.recorder.AudioRecorderViewModel;
import app.course.CourseRepository;
import app.course.CourseSync;
import app.course.CourseSyncTask;
import app.course.SchedulersHolder;
import app.course.UnitViewedUpdatesSaver;
import app.course.download.HtmlResourceDownloader;
import app.course.download.UnitDownloader;
import app.model3.AccessState;
import app.model3.Assessment;
import app.model3.Range;
import app.model3.Settings2;
import app.model3.UnitViewedUpdate;
import app.optional.OptionalResult;
import app.progress.CompletionStatus;
import app.progress.Course;
import app.report.ReportStateMapper;
import app.rx.TransactionOnSubscribe;
import app.scheduling.SchedulerProvider;
import app.scorm.ScormPresenter;
import app.sync.UnitContentLoader;
import app.util.LifecycleUtils;
import app.util.MiscUtils;
import app.util2.EventLogger;
import app.util2.TextCodecKt;
import bq.Sequence;
import cq.MatchResult;
import cq.Regex;
import download.ActiveDownloadThrowable;
import download.DownloadContext;
import download.DownloadPhase;
import m3.j_2;
import app.mapping.y1_2;
import app.callbacks.b_2;
import app.callbacks.q0_2;

public final class FlowFunction implements m3.o_2.a_2, m3.o_2.b_2, sl.l_2, wl.g_2, wl.e_2 {
    /**
     * Only apply and f read kind. b, d and e ignore it and always cast the fields the same way.
     */
    public final int kind;
    public final Object captured;
    public final Object extra;

    public FlowFunction(Object captured, Object extra, int kind) {
        this.kind = kind;
        this.captured = captured;
        this.extra = extra;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 3: {
                AudioRecorderViewModel viewModel = (AudioRecorderViewModel) this.captured;
                Boolean isPlaying = (Boolean) this.extra;
                Intrinsics.f(viewModel, "this$0");
                Intrinsics.e(isPlaying, "isPlaying");
                return AudioRecorderViewModel.buildPlayerState(viewModel, isPlaying);
            }
            case 4: {
                UnitContentLoader unitContentLoader = (UnitContentLoader) this.captured;
                Course course = (Course) this.extra;
                // The incoming list holds the courses whose status is checked. The prerequisite
                // rules come from the captured course's content.
                Iterable courses = (List) obj;
                Intrinsics.f(unitContentLoader, "this$0");
                Intrinsics.f(course, "$course");
                Assessment content = course.getContent();
                Intrinsics.d(content);
                Intrinsics.e(courses, "it");
                List groups = LifecycleUtils.prerequisiteGroups(content);
                ArrayList groupList = (ArrayList) groups;
                // Groups are alternatives, and every member of a group must be met. With groups
                // [[1,2],[3]], a completed course 3 grants access even if course 1 is not
                // completed. If no group is fully met, the denial carries all the groups. An empty
                // group list means there are no prerequisites, so access is available.
                if (!groupList.isEmpty()) {
                    // Access is granted as soon as every prerequisite of one group is completed.
                    for (List group : (ArrayList<List>) groupList) {
                        boolean allCompleted = true;
                        Iterator itr2 = group.iterator();
                        while (itr2.hasNext()) {
                            Integer id = ((Range) itr2.next()).getMax();
                            // A prerequisite without a max id is skipped and so counts as met. A
                            // group made only of such entries, or an empty group, grants access.
                            if (id == null) {
                                continue;
                            }
                            int courseId = id;
                            Course match = null;
                            Iterator iterator4 = courses.iterator();
                            while (iterator4.hasNext()) {
                                Course candidate = (Course) iterator4.next();
                                if (candidate.getId() == courseId) {
                                    match = candidate;
                                    break;
                                }
                            }
                            CompletionStatus status = null;
                            if (match != null) {
                                status = match.getStatus();
                            }
                            // The first course with a matching id is used. If none matches, or its
                            // status is anything other than completed, the whole group fails.
                            if (match != null && status != null && status == CompletionStatus.completed) {
                                continue;
                            }
                            allCompleted = false;
                            break;
                        }
                        if (allCompleted) {
                            return AccessState.Available.INSTANCE;
                        }
                    }
                    return new AccessState.AccessDeniedPrerequisitesRule(groups);
                }
                return AccessState.Available.INSTANCE;
            }
            case 6: {
                CourseRepository courseRepository = (CourseRepository) this.captured;
                Iterable unitViewedUpdates = (List) this.extra;
                Intrinsics.f(courseRepository, "this$0");
                Intrinsics.f(unitViewedUpdates, "$unitViewedUpdates");
                // Each update is converted with v0_2.e1 into a new list before that list is handed
                // to the saver.
                ArrayList list = new ArrayList<>(cn.k_2.R0(unitViewedUpdates, 10));
                for (UnitViewedUpdate update : (Iterable<UnitViewedUpdate>) unitViewedUpdates) {
                    list.add(v0_2.e1(update, null));
                }
                UnitViewedUpdatesSaver saver = new UnitViewedUpdatesSaver(list);
                // A new SchedulersHolder is created on each call. The same scheduler is passed to
                // both chained calls on the dm.d_2 source, which wraps the saver in a
                // TransactionOnSubscribe.
                SchedulerProvider schedulers = (SchedulerProvider) new SchedulersHolder().schedulers.getValue();
                TransactionOnSubscribe onSubscribe = new TransactionOnSubscribe(saver);
                return new dm.d_2<>(onSubscribe).A(schedulers.scheduler()).r(schedulers.scheduler());
            }
            default: {
                on.t_2 totalWeight = (on.t_2) this.captured;
                on.t_2 answersWeight = (on.t_2) this.extra;
                Intrinsics.f(totalWeight, "$totalWeight");
                Intrinsics.f(answersWeight, "$answersWeight");
                int total = totalWeight.j;
                // A total of zero or less returns 0.0 instead of dividing. With answers 6 and
                // total 8, the result is 6 * 100 / 8 = 75.0. The maths is done in float, so
                // fractions are kept: 1 of 3 gives 33.333332.
                return total > 0 ? answersWeight.j * 100.0F / total : 0.0F;
            }
        }
    }

    @Override
    public void b(Object obj) {
        UnitDownloader unitDownloader = (UnitDownloader) this.captured;
        sl.e_2 emitter = (sl.e_2) this.extra;
        Throwable th = (Throwable) obj;
        Intrinsics.f(unitDownloader, "this$0");
        Intrinsics.f(emitter, "$emitter");
        ReportStateMapper.map(1);
        // DownloadError(1) leads to progress code 9 and the Initial phase, for which
        // DownloadFlow.b skips logging. Every other error leads to code 10 and the Finished phase.
        if (Intrinsics.a(th, new HtmlResourceDownloader.DownloadError(1))) {
            unitDownloader.progress.report(9);
            unitDownloader.failWithError(emitter, new ActiveDownloadThrowable(DownloadPhase.Initial.INSTANCE));
        } else {
            unitDownloader.progress.report(10);
            unitDownloader.failWithError(emitter, new ActiveDownloadThrowable(DownloadPhase.Finished.INSTANCE));
        }
    }

    @Override
    public void d(Object obj) {
        ((b_2) obj).v((b_2.a_2) this.captured, (o2.a_2) this.extra);
    }

    @Override
    public void e(Object obj, j_2 flags) {
        q0_2 collector = (q0_2) this.captured;
        y1_2 player = (y1_2) this.extra;
        ((b_2) obj).P(player, new b_2.b_3(flags, collector.n));
    }

    @Override
    public void f(sl.k_2 flowEmitter) throws IOException {
        switch (this.kind) {
            case 2: {
                ScormPresenter scormPresenter = (ScormPresenter) this.captured;
                ScormPresenter.UnitInfo unitInfo = (ScormPresenter.UnitInfo) this.extra;
                Intrinsics.f(scormPresenter, "this$0");
                Intrinsics.f(unitInfo, "$unitInfo");
                Intrinsics.e(flowEmitter, "emitter");
                File unitPathFile = unitInfo.unitPathFile;
                if (unitPathFile != null) {
                    URL serverBaseUrl = unitInfo.serverBaseUrl;
                    // The manifest path is the unit directory path, passed through cq.s_2.l0,
                    // joined with "/imsmanifest.xml".
                    String path = Intrinsics.F(cq.s_2.l0(unitPathFile.getPath().toString(), "/"), "/imsmanifest.xml");
                    String str = null;
                    try {
                        File devFile = new File(path);
                        // A read failure is logged and leaves str null, which skips the launch
                        // path lookup, so nothing is emitted.
                        str = androidx.lifecycle.d_2.K(devFile, null, 1);
                    } catch (Throwable th2) {
                        EventLogger.Defaults.error(scormPresenter.log, th2, "Could not read imsmanifest.xml.", null, 4, null);
                    }

                    String launchSco = null;
                    if (str != null && str.length() != 0) {
                        // (?s) lets . match newlines, so tags that span lines still match. The
                        // first item's identifierref names the target. The launch path is looked
                        // up among all resource hrefs for that target, and if none is found, it is
                        // looked up again with no target. An empty or missing path leaves
                        // launchSco null.
                        Regex matchAllRefs = new Regex("(?s)<resource\\s+?[^>]+?href=\\s*?[\"'](.+?)[\"'].*?>");
                        String target = TextCodecKt.findGroup(str, "(?s)<item\\s+?[^\\>]+?identifierref=\\s*?[\"'](.+?)[\"'].*?>", 1, null, 0, 0, 28);
                        Sequence<MatchResult> allRefs = matchAllRefs.a(str, 0);
                        String launchPath = scormPresenter.findScoLaunchPath(allRefs, 1, target);
                        if (launchPath == null && target != null) {
                            launchPath = scormPresenter.findScoLaunchPath(allRefs, 1, null);
                        }

                        if ((launchPath != null) && !(launchPath.length() == 0)) {
                            launchSco = launchPath;
                        }
                    }

                    // When there is no launch path, or unitPathFile is null, the method returns
                    // without emitting any result.
                    if (launchSco != null) {
                        String name, studentPrefs;
                        // With scorm settings, an inline script assigns tl_sco_data from the
                        // settings' fields. Null text fields become empty strings, quoted strings
                        // go through escapeJs, a null order becomes 0, isEnabled gives true only
                        // for Boolean.TRUE, and the title is passed through
                        // jsonSerialization.toJson. Without settings, the script block is left
                        // out.
                        Settings2 scorm = unitInfo.scorm;
                        if(scorm != null)
                        {
                            name = scorm.getTitle();
                            if(name == null)
                                name = "";
                            studentPrefs = scormPresenter.jsonSerialization.toJson(name);

                            name = scorm.getPath();
                            if(name == null)
                                name = "";
                            name = "\n<script>\n\t\ttl_sco_data = {\n\t\t\t\"student_name\":\""+escapeJs(name)+"\",\n\t\t\t\"student_id\":";
                            name+=(scorm.getOrder() == null) ? 0 : scorm.getOrder();
                            name+=",\n\t\t\t\"suspend_data\":"+studentPrefs+",\n\t\t\t\"lesson_location\":\"";
                            name += escapeJs((String)((scorm.getUrl() == null)? "":scorm.getUrl()));
                            name += "\",\n\t\t\t\"lesson_status\":\"";
                            name += escapeJs((String)((scorm.getDescription() == null)? "":scorm.getDescription()));
                            name += "\",\n\t\t\t\"total_time\":\"";
                            name += escapeJs((String)((scorm.getLanguage() == null)? "" :scorm.getLanguage()));
                            name += "\",\n\t\t\t\"objectives\":";
                            name += (Intrinsics.a(scorm.isEnabled(), Boolean.TRUE)) ? "true" : "false" ;
                            name += ",\n\t\t\t\"datafromlms\":\"";
                            name += escapeJs((String)((scorm.getColor() == null)? "" :scorm.getColor()));
                            name += "\",\n\t\t\t\"commit_url\":\"";
                            name += escapeJs((String)((scorm.getIcon() == null)? "" :scorm.getIcon()));
                            name += "\"\n\t\t}\n</script>\n";

                        }
                        else
                        {
                            name = "";
                        }

                        // The page loads jquery.min.js, places the data script before scorm.js,
                        // and shows the launch SCO in a full-window iframe whose src is
                        // HTML-escaped.
                        String content = "\n<!DOCTYPE html>\n<html lang=\\\"en\\\">\n<head>\n\t<meta charset=\"utf-8\">\n    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n  \t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n\t<script src=\"jquery.min.js\" type=\"text/javascript\"></script>\n\t<style>\n\t* {\n\t\tmargin:0;\n\t\tpadding:0;\n\t\t-webkit-touch-callout: none;\n\t\t-webkit-user-select: none;\n\t}\n\t.container {\n\t\tpadding: 0 .5rem;\n\t}\n\n\t</style>\n</head>\n<body>\n\t"+name+"\n\t<script src=\"scorm.js\" type=\"text/javascript\"></script>\n\t\t<iframe src=\""+escapeHtmlAttribute(launchSco)+"\" frameborder=\"0\" style=\"overflow:hidden;overflow-x:hidden;overflow-y:hidden;height:100%;width:100%;position:absolute;top:0px;left:0px;right:0px;bottom:0px\" height=\"100%\" width=\"100%\"></iframe>\n</body>\n";
                        // The assets are copied in order, and the chain stops at the first false.
                        // A null serverBaseUrl copies nothing, and a failed copy skips the
                        // remaining assets; in both cases an empty OptionalResult is emitted.
                        if (serverBaseUrl != null && scormPresenter.copyAssetFile("scorm.js", unitPathFile) && scormPresenter.copyAssetFile("bootstrap.min.css", unitPathFile) && scormPresenter.copyAssetFile("bootstrap.min.js", unitPathFile) && scormPresenter.copyAssetFile("jquery.min.js", unitPathFile)) {
                            File devFile2 = androidx.lifecycle.d_2.h(unitPathFile, "android-scorm-launcher-v1.html");
                            try {
                                androidx.lifecycle.d_2.m0(devFile2, content, null, 2);
                            } catch (Throwable th3) {
                                EventLogger.Defaults.error(scormPresenter.log, th3, null, null, 6, null);
                                OptionalResult result = new OptionalResult<>(null);
                                ((dm.d_2.a_2) flowEmitter).b(result);
                                return;
                            }
                            // On success, the emitted URL is the launcher file name resolved
                            // against serverBaseUrl by MiscUtils.resolveUrl.
                            OptionalResult result2 = new OptionalResult<>(MiscUtils.resolveUrl(serverBaseUrl, "android-scorm-launcher-v1.html"));
                            ((dm.d_2.a_2) flowEmitter).b(result2);
                        } else {
                            OptionalResult result3 = new OptionalResult<>(null);
                            ((dm.d_2.a_2) flowEmitter).b(result3);
                        }
                    }
                }
                return;
            }
            default: {
                CourseSync courseSync = (CourseSync) this.captured;
                DownloadContext downloadContext = (DownloadContext) this.extra;
                Intrinsics.f(courseSync, "this$0");
                Intrinsics.f(downloadContext, "$context");
                // Every kind other than 2 starts a CourseSyncTask with the emitter through v0_2.z0
                // and returns at once.
                v0_2.z0(new CourseSyncTask(courseSync, downloadContext, flowEmitter));
                return;
            }
        }
    }

    // Escapes a value for use inside a double-quoted HTML attribute.
    private static String escapeHtmlAttribute(String value) {
        // & is replaced first, so the ampersands of entities added later are not escaped again.
        // For example, a"& becomes a&quot;&amp;.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Escapes a value for use inside a double-quoted string of an inline script.
    private static String escapeJs(String value) {
        // The backslash is replaced first, so backslashes added by later replacements stay single.
        // < becomes \x3c, so a value that contains </script> does not end the inline script early.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\x3c");
    }
}
