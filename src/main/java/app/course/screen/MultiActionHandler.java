/*
 * Holds several small callbacks in one class, with first and second as their captured values. The
 * int kind picks the branch in apply and accept, while test and subscribe ignore it. Apply can
 * build the fill-the-gaps HTML page and seed empty answers, save unit updates on a background
 * scheduler, or add a question's weight to a running total. Accept can move a course's status to
 * the head of a queue once, emit a discussion link click, or filter course search entries. Test
 * gates course selection on the stored selected id, and subscribe wires a button morph to an
 * emitter.
 */
package app.course.screen;

import android.app.Application;
import android.support.v4.media.StringBuilders;

import com.ixnolor.android.core.application.util.view.morphable.MorphableButton;
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswerJson;
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson;

import ao.Intrinsics;
import midadex.HtmlUtils;
import bn.Option;
import bn.Unit;
import app.rx.MapperTransaction;
import app.model.Highlight;
import app.model.SearchResults;
import cn.CollectionUtils;
import cn.EmptyList;
import cn.ListUtils;
import cq.StringSupport;
import cq.StringUtils;
import dm.Observable;
import app.audio.recorder.TextProvider;
import animation.MorphClickHandler;
import animation.MorphStyle;
import app.courselist.CourseListViewModel;
import if_.Course;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import download.CourseEntry;
import app.courses.CourseSearch;
import app.fillgaps.JavascriptGapBridge;
import on.AnswerWeights;
import on.ProcessingFlag;
import pk.AuthRepository;
import pp.LocaleUtils2;
import app.thread.item.DiscussionAdapter;
import app.thread.item.ThreadItem;
import app.thread.item.TopicListItem;
import sl.Emitter;
import sl.EmitterSource;
import app.model3.CourseItem;
import app.model3.UnitUpdate;
import wl.Converter;
import wl.Filter;
import wl.Mapper;
import x4.AnswerMapper;
import app.course.LessonListSaver;
import app.course.SchedulersHolder;

public final class MultiActionHandler implements Filter, Converter, Mapper, EmitterSource {
    // Selects which of the shared actions runs.
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiActionHandler(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object apply(Object input) {
        // Apply handles kinds 3 and 5 on their own; every other kind falls to the weighting
        // branch.
        int kind = this.kind;
        List answers = null;
        switch (kind) {
            case 3: {
                JavascriptGapBridge bridge = (JavascriptGapBridge) this.first;
                String text = (String) this.second;
                SearchResults results = (SearchResults) input;
                // The question is stored on the bridge before the answer seeding below reads
                // bridge.question.
                bridge.question = results;
                List<Highlight> gaps = results.items();
                Application context = bridge.context;
                TextProvider htmlConstants = bridge.htmlConstants;
                int position = 0;
                String body = "";
                // Replace every gap range of the text with a selectable gap element.
                for (Highlight gap : gaps) {
                    // Each gap becomes a div in the gap and empty classes, and a click on it calls
                    // selectGapEl. The class names must match the strings the script below
                    // searches for.
                    StringBuilder gapBuilder = StringBuilders.create("<div class=\"gapcomtalentlmsandroid emptycomtalentlmsandroid\" onClick=\"selectGapEl(this)\"><span>");
                    String placeholder = gap.placeholder;
                    if (placeholder == null) {
                        placeholder = "";
                    }
                    String gapHtml = HtmlUtils.appendAndBuild(gapBuilder, placeholder, "</span></div>");
                    StringBuilder bodyBuilder = StringBuilders.create(body);
                    // Gaps must come in ascending, non-overlapping order inside the text, or
                    // substring throws. Example: text "ab__cd" with one gap from 2 to 4 gives "ab"
                    // plus the gap div, then position 4 leaves the tail "cd".
                    String before = text.substring(position, gap.start);
                    body = bodyBuilder.append(before).append(gapHtml).toString();
                    position = gap.end;
                }
                String tail = text.substring(position, text.length());
                String content = Intrinsics.stringPlus(body, tail);
                StringBuilder builder = StringBuilders.create("\n<!DOCTYPE html>\n<html dir=\"");
                // The page direction follows the current locale, so right-to-left languages lay
                // out the gaps in reverse.
                builder.append(LocaleUtils2.isRtl() ? "rtl" : "ltr");
                builder.append("\">\n<head>\n");
                builder.append(htmlConstants.getHeadContent());
                builder.append("\n<style>\n");
                builder.append(htmlConstants.getCss(true));
                builder.append("\n* {\n    overflow-wrap: break-all;\n    word-wrap: break-all;\n    -webkit-hyphens: auto;\n    hyphens: auto;\n}\nvideo, iframe {\n    max-width: 100% !important;\n    height:100% !important;\n    min-height:100% !important;\n    max-height:100% !important;\n    border: 0 !important;\n}\ndiv {\n    max-width:100% !important;\n}\n");
                builder.append(htmlConstants.getExtraCss());
                builder.append('\n');
                builder.append(htmlConstants.getFontCss(context));
                // The script indexes gaps in document order. selectGapEl reports the clicked index
                // to the native side through Android.openGap, and setGapContent fills a gap's span
                // and turns the empty class on or off.
                builder.append("\n</style>\n</head>\n<body style=\"padding: 0!important; margin: 0 !important; width: 100% !important; max-width: 100% !important\">\n<script>\nvar gapsActive = true\nvar gaps = document.getElementsByClassName(\"");
                builder.append("gapcomtalentlmsandroid");
                StringBuilders.appendParts(builder,
                        "\");\nfunction deselectGaps() {\n    for (var i=0; i < gaps.length; i++) {\n        gaps[i].classList.remove(\"",
                        "activecomtalentlmsandroid",
                        "\");\n    }\n}\n\nfunction selectGapEl(el) {\n    if (!gapsActive) {\n        return;\n    }\n    el.classList.add(\"",
                        "activecomtalentlmsandroid");
                StringBuilders.appendParts(builder,
                        "\");\n    for (var i=0; i < gaps.length; i++) {\n        if (gaps[i] == el) {\n            deselectGaps();\n            Android.openGap(JSON.stringify({gap: i}));\n            el.classList.add(\"",
                        "activecomtalentlmsandroid",
                        "\");\n            break;\n        }\n    }\n}\n\nfunction selectGap(index) {\n    if (!gapsActive || index < 0 || gaps.length <= index) {\n        return;\n    }\n\n    gaps[index].classList.add(\"",
                        "activecomtalentlmsandroid");
                StringBuilders.appendParts(builder,
                        "\");\n}\n\nfunction setGapsActive(isActive) {\n    gapsActive = isActive\n}\n\nfunction setGapContent(index, content) {\n    if (index < 0 || gaps.length <= index) {\n        return;\n    }\n\n    var gap = gaps[index];\n    if (content == \"\") {\n        gap.classList.add(\"",
                        "emptycomtalentlmsandroid", "\");\n    } else {\n        gap.classList.remove(\"",
                        "emptycomtalentlmsandroid");
                // The trimmed page is kept on the bridge and also returned as this branch's
                // result.
                bridge.sourceHtml = StringUtils.trimIndent(builder.append("\")\n        var spans = gap.getElementsByTagName('span');\n        if (spans.length > 0) {\n            spans[0].innerHTML = content;\n        }\n    }\n}\n</script>\n<div style=\"height:20px\"></div>\n")
                        .append(content).append("\n<div style=\"height:20px\"></div>\n</body>\n</html>\n").toString());
                // Start with one empty answer per gap when nothing was answered yet.
                if (bridge.getAnswerState().getAnswers().isEmpty()) {
                    SearchResults question = bridge.question;
                    if (question != null) {
                        Iterable items = question.items();
                        if (items != null) {
                            // Keys run from "1" up, one per gap, each with an empty value. A
                            // question with three gaps gets keys 1, 2 and 3.
                            ArrayList created = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(items, 10));
                            answers = created;
                            int number = 0;
                            for (Highlight item : (Iterable<Highlight>) items) {
                                number++;
                                AnswerJson answer = new AnswerJson();
                                answer.setKey(String.valueOf(number));
                                answer.setValue("");
                                created.add(answer);
                            }
                        }
                    }
                    // A missing question or gap list still stores an empty answer set rather than
                    // null.
                    List answerList = answers == null ? EmptyList.INSTANCE : answers;
                    AnswersJson answersJson = new AnswersJson();
                    answersJson.setAnswers(answerList);
                    bridge.answers.set(answersJson);
                }
                return bridge.sourceHtml;
            }
            case 5: {
                // Only the captured update list is used; the stream input is ignored.
                Iterable unitUpdates = (List) this.second;
                ArrayList mapped = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(unitUpdates, 10));
                for (UnitUpdate update : (Iterable<UnitUpdate>) unitUpdates) {
                    mapped.add(AnswerMapper.toEntity(update, null));
                }
                LessonListSaver saver = new LessonListSaver(mapped);
                AuthRepository schedulers = (AuthRepository) new SchedulersHolder().provider.getValue();
                MapperTransaction transaction = new MapperTransaction(saver);
                // The save is wrapped in a deferred Observable, so nothing is written until it is
                // subscribed. Both the work and the results run on the background scheduler.
                return new Observable<>(transaction).subscribeOn(schedulers.backgroundScheduler())
                        .observeOn(schedulers.backgroundScheduler());
            }
            default: {
                AnswerWeights answersWeight = (AnswerWeights) this.first;
                CourseItem question = (CourseItem) this.second;
                Boolean correct = (Boolean) input;
                // A correct answer adds the question's position to the running total, and a null
                // position adds 0. Example: a total of 3 and a position of 2 give 5. A wrong
                // answer leaves the total unchanged.
                if (correct) {
                    int current = answersWeight.value;
                    Integer weight = question.getPosition();
                    answersWeight.value = current + (weight == null ? 0 : weight.intValue());
                }
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public void accept(Object input) {
        switch (this.kind) {
            case 0: {
                ProcessingFlag hasMovedStatusesToTopOfQueue = (ProcessingFlag) this.first;
                CourseViewModel viewModel = (CourseViewModel) this.second;
                // The flag makes the move happen only on the first call. Later emissions see true
                // and skip it.
                if (!hasMovedStatusesToTopOfQueue.value) {
                    hasMovedStatusesToTopOfQueue.value = true;
                    viewModel.statusQueue.moveToTop(viewModel.courseInfo.id);
                }
                return;
            }
            case 2: {
                DiscussionAdapter adapter = (DiscussionAdapter) this.first;
                TopicListItem topic = (TopicListItem) this.second;
                ThreadItem post = topic.post;
                // The link event carries the post's category description and title together.
                adapter.linkClicks.onNext(new Option<>(post.categoryDescription, post.categoryTitle));
                return;
            }
            default: {
                CourseSearch search = (CourseSearch) this.first;
                List queries = (List) this.second;
                Iterable items = search.items;
                ArrayList matches = new ArrayList<>();
                // Keep the entries whose name misses at least one of the queries.
                for (Object item : items) {
                    CourseEntry entry = (CourseEntry) item;
                    boolean unmatched = false;
                    Iterator iterator = queries.iterator();
                    while (iterator.hasNext()) {
                        String query = (String) iterator.next();
                        if (!StringSupport.contains(entry.getName(), query, true)) {
                            unmatched = true;
                            break;
                        }
                    }
                    if (unmatched) {
                        matches.add(item);
                    }
                }
                search.items = ListUtils.toMutableList(matches);
                return;
            }
        }
    }

    @Override
    public boolean test(Object input) {
        // Lets a course through when no course is selected yet or the same course is already
        // selected, then records it. Example: with nothing selected, course 7 passes and is
        // stored; course 9 is then rejected and course 7 still passes.
        CourseListViewModel viewModel = (CourseListViewModel) this.first;
        Course course = (Course) this.second;
        Integer selected = viewModel.selectedCourseId;
        if (selected != null) {
            int id = course.id;
            if (selected.intValue() != id) {
                return false;
            }
        }
        viewModel.selectedCourseId = course.id;
        return true;
    }

    @Override
    public void subscribe(Emitter emitter) {
        MorphableButton button = (MorphableButton) this.first;
        MorphStyle.Builder styleBuilder = (MorphStyle.Builder) this.second;
        // Clicks after the morph reach the subscriber through the emitter wrapped in
        // MorphClickHandler.
        MorphableButton.morphWithDefaults(button, styleBuilder, false, new MorphClickHandler(emitter), 2);
    }
}
