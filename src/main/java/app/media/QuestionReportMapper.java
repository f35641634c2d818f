/*
 * Builds the report entry for one question of a unit once its correctness is known. apply reads
 * the unit's settings to decide whether the user's own answers and the correct answers may be
 * shown. It renders the answer section in the layout chosen by the question type. It then hands
 * that section, with the header, question text and feedback parts, to ReportBuilder, which sets
 * the final HTML on the ValidationResult. Every layout except gaps is built at once and wrapped in
 * Observable.just; gaps first need an asynchronous search over the decoded question text.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

import app.model3.AccessMode;
import app.model3.Answer;
import app.model3.CompletionState;
import app.model3.ContentType;
import app.model3.Course;
import app.model3.CourseItem;
import app.model3.EditableItem;
import app.model3.Question;
import app.model3.QuestionType;
import app.model3.Settings22;
import app.util2.TextCodecKt;
import com.ixnolor.android.application.R;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class QuestionReportMapper implements Function<Boolean, Observable<AnswerAnalysisRenderer.ValidationResult>> {
    /**
     * Zero-based position of the question; the visible label shows index + 1.
     */
    public final int index;
    public final CourseItem question;
    public final Course unit;
    public final AnswerAnalysisRenderer owner;

    public QuestionReportMapper(AnswerAnalysisRenderer owner, Course unit, CourseItem question, int index) {
        this.owner = owner;
        this.unit = unit;
        this.question = question;
        this.index = index;
    }

    /**
     * The layout each question type's answers are reported in, by the type's ordinal: 1 choices,
     * 2 order, 3 gaps, 4 pairs, 5 and 6 free text, 7 Likert rows, 8 none.
     */
    private static final int[] KINDS = kinds();

    /**
     * Types with no entry keep 0, which no switch case handles, so apply throws
     * NoWhenBranchMatchedException for them.
     */
    private static int[] kinds() {
        int[] kinds = new int[QuestionType.values().length];
        kinds[QuestionType.MultipleOne.ordinal()] = 1;
        kinds[QuestionType.Order.ordinal()] = 2;
        kinds[QuestionType.Match.ordinal()] = 3;
        kinds[QuestionType.DragAndDrop.ordinal()] = 4;
        kinds[QuestionType.FreeText.ordinal()] = 5;
        kinds[QuestionType.ExtendedFreeText.ordinal()] = 6;
        kinds[QuestionType.LikertScale.ordinal()] = 7;
        kinds[QuestionType.Random.ordinal()] = 8;
        return kinds;
    }

    /**
     * Escapes HTML special characters in answer text before it is placed in markup; null passes
     * through as null.
     */
    private static String htmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    @Override
    public final Observable<AnswerAnalysisRenderer.ValidationResult> apply(Boolean value) {
        AnswerAnalysisRenderer owner = this.owner;
        Course unit = this.unit;
        CourseItem question = this.question;
        int index = this.index;
        Boolean isCorrect = value;

        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(unit, "$unit");
        Intrinsics.checkNotNullParameter(question, "$question");

        Context context = owner.getContext();
        // A null correctness value throws here, before any rendering starts.
        Intrinsics.checkNotNullExpressionValue(isCorrect, "isCorrect");
        // The result starts with empty HTML; ReportBuilder fills it in after the content is
        // rendered.
        AnswerAnalysisRenderer.ValidationResult result = new AnswerAnalysisRenderer.ValidationResult(question, isCorrect, index, "");

        Settings22 settings = unit.getSettings();
        // A missing settings object or a null isPublic counts as false; this flag reaches
        // ReportBuilder as its showFeedback argument.
        boolean unitAllowed = settings == null ? false : Intrinsics.areEqual(settings.isPublic(), Boolean.TRUE);
        Integer questionId = result.getQuestion().getId();
        String feedback = result.getQuestion().getSubtitle();
        String questionTitle = result.getQuestion().getName();
        // Question names are Base64-decoded before display; a null name gives an empty text.
        String questionText = questionTitle == null ? "" : TextCodecKt.decodeBase64(questionTitle);
        boolean correct = result.isCorrect();
        String indexedQuestion = context.getString(R.string.test_report_indexed_question, result.getIndex() + 1);
        Intrinsics.checkNotNullExpressionValue(indexedQuestion, "context.getString(R.stri\u2026tion, (result.index + 1))");

        String questionHtml;
        // Gap questions leave out this paragraph because their gap layout renders the decoded name
        // itself.
        if (result.getQuestion().getKind() != QuestionType.Match) {
            questionHtml = "<p class=\"question-text\">" + questionText + "</p>";
        } else {
            questionHtml = "";
        }

        // These holders are passed to ReportBuilder by reference and read there; they are filled
        // here before the map runs.
        ObjectRef feedbackButton = new ObjectRef();
        feedbackButton.element = "";

        ObjectRef feedbackHtml = new ObjectRef();
        feedbackHtml.element = "";

        // Feedback parts appear only when the question has an id and a non-blank subtitle; both
        // carry the same id, so the button and the feedback-<id> container stay linked.
        if (questionId != null && feedback != null && feedback.trim().length() > 0) {
            feedbackButton.element = "<span id=\"" + questionId + "\" class=\"button-feedback\" onClick=\"openFeedback(" + questionId + ")\"></span>";
            feedbackHtml.element = StringsKt.trimIndent("\n                    <div id=\"feedback-" + questionId + "\" class=\"container-question-feedback\">\n                        <span class=\"question-feedback\">" + feedback + "</span>\n                    </div>\n                ");
        }

        CourseItem questionData = result.getQuestion();
        Settings22 settingsEntry = unit.getSettings();
        // Correct answers may be shown when the unit is locked with access mode always, or when it
        // is locked, completed and set to access mode passed. Null settings or flags count as
        // false.
        boolean always = settingsEntry == null ? false : Intrinsics.areEqual(settingsEntry.isLocked(), Boolean.TRUE);
        boolean alwaysAllowed = always && ((settingsEntry = unit.getSettings()) == null ? null : settingsEntry.getAccessMode()) == AccessMode.always;

        settingsEntry = unit.getSettings();
        always = settingsEntry == null ? false : Intrinsics.areEqual(settingsEntry.isLocked(), Boolean.TRUE);
        boolean passedAllowed = always && unit.getCompletion() == CompletionState.completed && ((settingsEntry = unit.getSettings()) == null ? null : settingsEntry.getAccessMode()) == AccessMode.passed;

        settingsEntry = unit.getSettings();
        boolean allowed = settingsEntry == null ? false : Intrinsics.areEqual(settingsEntry.isAllowed(), Boolean.TRUE);
        // Own answers show when the unit allows it or is a survey; correct answers never show for
        // a survey.
        boolean showUserResponse = allowed || unit.getType() == ContentType.survey;
        boolean showCorrectResponse = (alwaysAllowed || passedAllowed) && unit.getType() != ContentType.survey;

        QuestionType questionType = questionData.getKind();
        // A null type maps to -1 and, like Random, renders an empty section.
        int kind = questionType == null ? -1 : KINDS[questionType.ordinal()];

        // Each question kind renders its answers in its own layout.
        Observable<String> content;
        switch (kind) {
            case -1:
            case 8:
                content = Observable.just("");
                break;

            case 1:
                // Choices are rendered by the owner from the question's answer data, using both
                // visibility flags.
                content = Observable.just(owner.buildAnswersHtml(new AnswerAnalysisRenderer.QuestionAnswersData(questionData), showUserResponse, showCorrectResponse));
                break;

            case 2:
                String orderHtml = "<div class=\"answers-analysis order\">";
                String orderResult;
                // Without the correct order, the answers are listed as given, one paragraph each.
                if (!showCorrectResponse) {
                    Question properties = questionData.getProperties();
                    List<Answer> answers = properties == null ? null : properties.getAnswers();
                    Iterable<Answer> answersIterable = answers != null ? answers : Collections.<Answer>emptyList();
                    for (Answer answer : answersIterable) {
                        orderHtml = new StringBuilder(orderHtml).append("<p>").append(htmlText(answer.getValue())).append("</p>").toString();
                    }
                    orderResult = Intrinsics.stringPlus(orderHtml, "</div>");
                } else {
                    Question properties = questionData.getProperties();
                    List<Answer> answers = properties == null ? null : properties.getAnswers();
                    if (answers == null) {
                        answers = Collections.emptyList();
                    }

                    Question block = questionData.getBlock();
                    List<Answer> blockAnswers = block == null ? null : block.getAnswers();
                    if (blockAnswers != null) {
                        // Sorting the block by numeric key gives the expected order, compared
                        // position by position below.
                        blockAnswers = CollectionsKt.sortedWith(blockAnswers, AnswerIndexComparator.instance);
                    } else {
                        blockAnswers = null;
                    }

                    // Rows in the wrong place also show the answer expected there.
                    if (blockAnswers != null && blockAnswers.size() == answers.size()) {
                        // Example: given keys [2, 1] against sorted block keys [1, 2], both rows
                        // differ, and each shows the given value and then the expected one.
                        int size = blockAnswers.size() - 1;
                        if (size >= 0) {
                            for (int idx = 0; idx <= size; idx++) {
                                String rowHtml;
                                if (!Intrinsics.areEqual(answers.get(idx).getKey(), blockAnswers.get(idx).getKey())) {
                                    rowHtml = new StringBuilder("<p> <span>")
                                            .append(htmlText(answers.get(idx).getValue()))
                                            .append("</span> <span>")
                                            .append(htmlText(blockAnswers.get(idx).getValue()))
                                            .append("</span> </p>").toString();
                                } else {
                                    rowHtml = new StringBuilder("<p> <span>")
                                            .append(htmlText(answers.get(idx).getValue()))
                                            .append("</span> </p>").toString();
                                }
                                orderHtml = Intrinsics.stringPlus(orderHtml, rowHtml);
                                if (idx == size) {
                                    break;
                                }
                            }
                        }
                        orderResult = Intrinsics.stringPlus(orderHtml, "</div>");
                    } else {
                        // A missing block, or one of a different size, drops the order section
                        // entirely instead of comparing unevenly.
                        orderResult = "";
                    }
                }
                content = Observable.just(orderResult);
                break;

            case 3:
                String title = questionData.getName();
                String decodedTitle = title == null ? null : TextCodecKt.decodeBase64(title);
                if (decodedTitle == null) {
                    content = Observable.just("");
                } else {
                    // The decoded name is searched for gaps; the analysis gets showCorrectResponse
                    // as its detailed flag and showUserResponse as its icon flag.
                    content = owner.getFillGapsHelperFactory().create().search(decodedTitle).map(new FillGapsAnalysisFunction(questionData, showCorrectResponse, showUserResponse, decodedTitle));
                }
                break;

            case 4:
                Question matchProps = questionData.getProperties();
                List<Answer> matchAnswers = matchProps == null ? null : matchProps.getAnswers();
                if (matchAnswers == null) {
                    matchAnswers = Collections.emptyList();
                }

                Question matchBlock = questionData.getBlock();
                List<Answer> matchBlockAnswers = matchBlock == null ? null : matchBlock.getAnswers();
                String matchResult;
                // Both lists are read in pairs, and their sizes must match for any rows to be
                // built.
                if (matchBlockAnswers != null && matchBlockAnswers.size() == matchAnswers.size()) {
                    // The block lists pairs: each left key is followed by the key that belongs to it.
                    LinkedHashMap pairsMap = new LinkedHashMap();
                    // Example: block keys [A, X, B, Y] give the map A to X and B to Y.
                    for (int idx = 0; idx < matchBlockAnswers.size(); idx += 2) {
                        pairsMap.put(matchBlockAnswers.get(idx).getKey(), matchBlockAnswers.get(idx + 1).getKey());
                    }

                    String matchHtml = "<div class=\"answers-analysis draganddrop\">";
                    int pos = 0;
                    while (true) {
                        if (pos >= matchAnswers.size()) {
                            matchResult = Intrinsics.stringPlus(matchHtml, "</div>");
                            break;
                        }

                        // In the user's list, position pos holds a left item and pos + 1 holds the
                        // item placed beside it.
                        Answer left = matchAnswers.get(pos);
                        String rightKey = (String)pairsMap.get(left.getKey());
                        // A left key with no remaining entry in the map, including one seen a
                        // second time, empties the whole section.
                        if (rightKey == null) {
                            matchResult = "";
                            break;
                        }

                        Answer right = matchAnswers.get(pos + 1);
                        boolean matchesOrder = Intrinsics.areEqual(rightKey, right.getKey());

                        String rowHtml;
                        // With correct answers hidden, every row is shown neutrally; the correct
                        // icon needs both flags.
                        if (!showCorrectResponse || matchesOrder) {
                            String icon = (showCorrectResponse && showUserResponse)
                                    ? "<span class=\"icon-correct\"></span>"
                                    : "<span class=\"icon-selection\"></span>";
                            rowHtml = matchHtml + "\n" +
                                    "<div>\n" +
                                    "    <p>\n" +
                                    "        " + icon + "\n" +
                                    "        <span class=\"box-drag-and-drop\">" + htmlText(left.getValue()) + "</span>\n" +
                                    "        <span class=\"box-drag-and-drop\">" + htmlText(right.getValue()) + "</span>\n" +
                                    "    </p>\n" +
                                    "</div>";
                        } else {
                            // The expected partner's display value is looked up by key in the
                            // block list. For user keys [A, Y, B, X] against the map above, the
                            // first row shows Y marked as failure and X as the expected one.
                            Question block = questionData.getBlock();
                            List<Answer> blockEntries = block == null ? null : block.getAnswers();
                            if (blockEntries == null) {
                                blockEntries = Collections.emptyList();
                            }

                            String rightValue = null;
                            for (Answer entry : blockEntries) {
                                if (Intrinsics.areEqual(entry.getKey(), rightKey)) {
                                    rightValue = entry.getValue();
                                    break;
                                }
                            }

                            rowHtml = new StringBuilder(matchHtml).append(
                                    "\n<div>\n" +
                                            "    <p>\n" +
                                            "        <span class=\"icon-incorrect\"></span>\n" +
                                            "        <span class=\"box-drag-and-drop\">"
                            )
                                    .append(htmlText(left.getValue()))
                                    .append("</span>\n")
                                    .append("        <span class=\"box-drag-and-drop color-failure\">")
                                    .append(htmlText(right.getValue()))
                                    .append("</span>\n")
                                    .append("    </p>\n")
                                    .append("    <p>\n")
                                    .append("        <span class=\"icon-incorrect hidden\"></span>\n")
                                    .append("        <span class=\"box-drag-and-drop hidden\">")
                                    .append(htmlText(left.getValue()))
                                    .append("</span>\n")
                                    .append("        <span class=\"box-drag-and-drop color-success\">")
                                    .append(htmlText(rightValue))
                                    .append("</span>\n")
                                    .append("    </p>\n")
                                    .append("</div>").toString();
                        }

                        matchHtml = rowHtml;
                        // Removing the used key makes a repeated left key hit the empty-section
                        // case above.
                        pairsMap.remove(left.getKey());
                        pos += 2;
                    }
                } else {
                    matchResult = "";
                }

                content = Observable.just(matchResult);
                break;

            case 5:
            case 6:
                Question freeText = questionData.getProperties();
                List<Answer> freeTextAnswers = freeText == null ? null : freeText.getAnswers();
                String freeTextValue = null;
                if (freeTextAnswers != null) {
                    // Only the first answer is shown; with none, the freetext div is left empty.
                    Answer entry = CollectionsKt.firstOrNull(freeTextAnswers);
                    if (entry != null) {
                        freeTextValue = entry.getValue();
                    }
                }

                String freeTextHtml = "<div class=\"answers-analysis freetext\">";
                if (freeTextValue != null) {
                    freeTextHtml = "<div class=\"answers-analysis freetext\"><span>" + htmlText(freeTextValue) + "</span>";
                }
                content = Observable.just(Intrinsics.stringPlus(freeTextHtml, "</div>"));
                break;

            case 7:
                List<EditableItem> items = questionData.getOptions();
                if (items == null) {
                    items = Collections.emptyList();
                }

                // Each Likert row adds its decoded name and then its answers, with the user's
                // choice shown and correct answers always hidden.
                String description = "";
                Iterator itemsIterator = items.iterator();
                while (itemsIterator.hasNext()) {
                    EditableItem item = (EditableItem)itemsIterator.next();
                    StringBuilder itemHtml = new StringBuilder(description).append("<p class=\"question-text\">");
                    String itemTitle = item.getName();
                    description = itemHtml.append(itemTitle == null ? "" : TextCodecKt.decodeBase64(itemTitle)).append("</p>").toString() + owner.buildAnswersHtml(new AnswerAnalysisRenderer.QuestionAnswersData(item), true, false);
                }

                content = Observable.just(description);
                break;

            default:
                throw new NoWhenBranchMatchedException();
        }

        // ReportBuilder wraps whichever section was produced, so every kind ends in the same
        // report frame.
        return content.map(new ReportBuilder(unitAllowed, owner, correct, context, result, indexedQuestion, feedbackButton, questionHtml, feedbackHtml));
    }
}
