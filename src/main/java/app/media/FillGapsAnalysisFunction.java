/*
 * Renders a fill-the-gaps question as HTML once the gap positions in its decoded text are known.
 * apply walks the found gaps in order and pairs gap i with the i-th user answer and, in detailed
 * mode, with the i-th rule answer. It replaces each gap with a bracketed label and copies the text
 * between gaps unchanged. The result is wrapped in an answers-analysis div.
 */
package app.media;

import app.model.Highlight;
import app.model.SearchResults;
import app.model3.Answer;
import app.model3.CourseItem;
import app.model3.Question;
import io.reactivex.rxjava3.functions.Function;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FillGapsAnalysisFunction implements Function<SearchResults, String> {
    public final CourseItem question;
    public final boolean detailed;
    public final boolean showIcons;
    public final String textDecoded;

    @Override
    public final String apply(SearchResults value) {
        SearchResults result = value;
        CourseItem question = this.question;
        boolean detailed = this.detailed;
        boolean showIcons = this.showIcons;
        String textDecoded = this.textDecoded;

        Intrinsics.checkNotNullParameter(question, "$question");
        Intrinsics.checkNotNullParameter(textDecoded, "$textDecoded");

        // A missing properties object or answer list becomes empty, so every gap then shows an
        // empty label.
        Question properties = question.getProperties();
        Iterable answers;
        if (properties == null) {
            answers = null;
        } else {
            answers = properties.getAnswers();
        }
        if (answers == null) {
            answers = Collections.emptyList();
        }

        ArrayList answerValues = new ArrayList();
        Iterator answersIterator = answers.iterator();
        while (answersIterator.hasNext()) {
            Answer answer = (Answer)answersIterator.next();
            answerValues.add(answer.getValue());
        }

        String html = "";
        int i = 0;
        Integer previousEnd = null;

        // Each gap is replaced by the chosen answer; the text between gaps is copied as is.
        Iterator itemsIterator = result.items().iterator();
        while (itemsIterator.hasNext()) {
            Highlight item = (Highlight)itemsIterator.next();

            // Gaps and answers are paired by position; a missing or non-numeric answer value
            // leaves answerIndex at -1.
            String answerValue = (String)CollectionsKt.getOrNull(answerValues, i);
            int answerIndex = -1;
            if (answerValue != null) {
                Integer answerIndexOrNull = StringsKt.toIntOrNull(answerValue);
                if (answerIndexOrNull != null) {
                    answerIndex = answerIndexOrNull.intValue();
                }
            }

            Iterator<Pair<Integer, String>> spanIterator = item.spans.iterator();
            Object spanOption = null;
            // The label is the text of the first span whose index equals the chosen one; no match
            // gives an empty label.
            while (spanIterator.hasNext()) {
                Object candidate = spanIterator.next();
                if (((Pair<Integer, String>)candidate).getFirst().intValue() == answerIndex) {
                    spanOption = candidate;
                    break;
                }
            }
            Pair<Integer, String> answerSpan = (Pair<Integer, String>)spanOption;
            String answerLabel = answerSpan != null && answerSpan.getSecond() != null ? answerSpan.getSecond() : "";

            String replacement;
            if (detailed) {
                Question rules = question.getRules();
                List<Answer> rulesAnswers;
                Answer rulesAnswer;
                String rulesValue;
                Integer rulesIndex;
                int expectedIndex;
                if (rules == null || (rulesAnswers = rules.getAnswers()) == null || (rulesAnswer = CollectionsKt.getOrNull(rulesAnswers, i)) == null || (rulesValue = rulesAnswer.getValue()) == null || (rulesIndex = StringsKt.toIntOrNull(rulesValue)) == null) {
                    // Using -2 here keeps a gap with no rule from counting as correct when the
                    // user answer is also missing at -1.
                    expectedIndex = -2;
                } else {
                    expectedIndex = rulesIndex.intValue();
                }

                boolean correct = expectedIndex == answerIndex;
                String itemTitle = item.title;
                if (itemTitle == null) {
                    itemTitle = "";
                }

                // The title is wrapped in one character on each side; its first "|" part is the expected answer.
                String decoded = StringsKt.dropLast(StringsKt.drop(itemTitle, 1), 1);
                String[] parts = new String[]{"|"};
                // Example: a title "[cat|dog]" becomes "cat|dog" and firstPart is "cat"; an empty
                // title yields an empty part.
                String firstPart = (String)CollectionsKt.firstOrNull(StringsKt.split(decoded, parts, false, 0));
                if (firstPart == null) {
                    firstPart = "";
                }

                // With icons, a wrong answer shows the chosen label plus the expected part in
                // parentheses; without icons only the expected part is shown.
                if (showIcons) {
                    String icon = correct
                            ? "<span class=\"icon-correct-fillgaps\"></span>"
                            : "<span class=\"icon-incorrect-fillgaps\"></span>";
                    String answerPart = correct
                            ? "<b><i>" + answerLabel + "</i></b>"
                            : "<i>" + answerLabel + "</i><b> (" + firstPart + ")</b>";
                    replacement = "[ " + icon + " " + answerPart + " ]";
                } else {
                    replacement = "[ <b>" + firstPart + "</b> ]";
                }
            } else {
                replacement = "[ <i>" + answerLabel + "</i> ]";
            }

            // Gaps must arrive in ascending, non-overlapping order, because each prefix runs from
            // the previous gap's end to this gap's start and substring throws otherwise. Example:
            // text "I [go] now" with one gap at 2..6 gives "I " + replacement, then the suffix "
            // now".
            int start = previousEnd == null ? 0 : previousEnd.intValue();
            String prefix = textDecoded.substring(start, item.startIndex);
            html = html + prefix + replacement;
            previousEnd = item.endIndex;
            i++;
        }

        // With no gaps previousEnd stays null and the whole text is copied unchanged.
        int suffixStart = previousEnd == null ? 0 : previousEnd.intValue();
        String suffix = textDecoded.substring(suffixStart);
        Intrinsics.checkNotNullExpressionValue(suffix, "(this as java.lang.String).substring(startIndex)");
        html = Intrinsics.stringPlus(html, suffix);

        return "<div class=\"answers-analysis fillthegaps\"><p class=\"question-text\">" + html + "</p></div>";
    }

    public FillGapsAnalysisFunction(CourseItem question, boolean detailed, boolean showIcons, String textDecoded) {
        this.question = question;
        this.detailed = detailed;
        this.showIcons = showIcons;
        this.textDecoded = textDecoded;
    }
}
