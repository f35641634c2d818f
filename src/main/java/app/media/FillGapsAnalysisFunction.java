package app.media;

import android.support.v4.media.c_2;
import androidx.fragment.app.v0_2;

import app.model.Highlight;
import app.model.SearchResults;
import app.model3.Answer;
import app.model3.CourseItem;
import app.model3.Question;
import collections.CollectionUtils;
import collections.EmptyList;
import collections.ListUtils;
import core.Option;
import format.StringAppender;
import functions.Mapper;
import runtime.Intrinsics;
import text.StringParser;
import text.StringSlicer;
import text.StringTrimmer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FillGapsAnalysisFunction implements Mapper {
    public final CourseItem question;
    public final boolean detailed;
    public final boolean showIcons;
    public final String textDecoded;

    @Override
    public final Object apply(Object value) {
        SearchResults result = (SearchResults)value;
        CourseItem question = this.question;
        boolean detailed = this.detailed;
        boolean showIcons = this.showIcons;
        String textDecoded = this.textDecoded;

        Intrinsics.checkNotNullParameter(question, "$question");
        Intrinsics.checkNotNullParameter(textDecoded, "$textDecoded");

        Question properties = question.getProperties();
        Iterable answers;
        if (properties == null) {
            answers = null;
        } else {
            answers = properties.getAnswers();
        }
        if (answers == null) {
            answers = EmptyList.INSTANCE;
        }

        ArrayList answerValues = new ArrayList(CollectionUtils.sizeOrDefault(answers, 10));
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

            String answerValue = (String)ListUtils.getOrNull(answerValues, i);
            int answerIndex = -1;
            if (answerValue != null) {
                Integer answerIndexOrNull = StringParser.toIntOrNull(answerValue);
                if (answerIndexOrNull != null) {
                    answerIndex = answerIndexOrNull.intValue();
                }
            }

            Iterator<Option<Integer, String>> spanIterator = item.spans.iterator();
            Object spanOption = null;
            while (spanIterator.hasNext()) {
                Object candidate = spanIterator.next();
                if (((Number)((Option)candidate).first).intValue() == answerIndex) {
                    spanOption = candidate;
                    break;
                }
            }
            Option answerSpan = (Option)spanOption;
            String answerLabel = answerSpan != null && (answerLabel = (String)answerSpan.second) != null ? answerLabel : "";

            String replacement;
            if (detailed) {
                Question rules = question.getRules();
                List<Answer> rulesAnswers;
                Answer rulesAnswer;
                String rulesValue;
                Integer rulesIndex;
                int expectedIndex;
                if (rules == null || (rulesAnswers = rules.getAnswers()) == null || (rulesAnswer = ListUtils.getOrNull(rulesAnswers, i)) == null || (rulesValue = rulesAnswer.getValue()) == null || (rulesIndex = StringParser.toIntOrNull(rulesValue)) == null) {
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
                String decoded = StringTrimmer.dropLast(StringTrimmer.drop(itemTitle, 1), 1);
                String[] parts = new String[]{"|"};
                String firstPart = (String)ListUtils.firstOrNull(StringSlicer.split(decoded, parts, false, 0, 6));
                if (firstPart == null) {
                    firstPart = "";
                }

                if (showIcons) {
                    String icon = correct
                            ? "<span class=\"icon-correct-fillgaps\"></span>"
                            : "<span class=\"icon-incorrect-fillgaps\"></span>";
                    String answerPart = correct
                            ? StringAppender.concat("<b><i>", answerLabel, "</i></b>")
                            : "<i>" + answerLabel + "</i><b> (" + firstPart + ")</b>";
                    replacement = "[ " + icon + " " + answerPart + " ]";
                } else {
                    replacement = StringAppender.concat("[ <b>", firstPart, "</b> ]");
                }
            } else {
                replacement = StringAppender.concat("[ <i>", answerLabel, "</i> ]");
            }

            int start = previousEnd == null ? 0 : previousEnd.intValue();
            String prefix = StringSlicer.slice(textDecoded, v0_2.o1(start, item.startIndex));
            html = c_2.c(html).append(prefix).append(replacement).toString();
            previousEnd = item.endIndex;
            i++;
        }

        int suffixStart = previousEnd == null ? 0 : previousEnd.intValue();
        String suffix = textDecoded.substring(suffixStart);
        Intrinsics.checkNotNullExpressionValue(suffix, "(this as java.lang.String).substring(startIndex)");
        html = Intrinsics.stringPlus(html, suffix);

        return StringAppender.concat("<div class=\"answers-analysis fillthegaps\"><p class=\"question-text\">", html, "</p></div>");
    }

    public FillGapsAnalysisFunction(CourseItem question, boolean detailed, boolean showIcons, String textDecoded) {
        this.question = question;
        this.detailed = detailed;
        this.showIcons = showIcons;
        this.textDecoded = textDecoded;
    }
}
