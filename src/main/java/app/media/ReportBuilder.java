/*
 * Final step of a question's report: takes the rendered answer section and assembles the report
 * div around it. The div holds a colour class and optional indicator for the question label, the
 * feedback button, the question paragraph and the feedback panel. The HTML is stored on the shared
 * ValidationResult, which is itself returned rather than a copy.
 */
package app.media;

import android.content.Context;

import com.ixnolor.android.application.R;
import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

public final class ReportBuilder implements Function<String, AnswerAnalysisRenderer.ValidationResult> {
    public final boolean correct;
    public final AnswerAnalysisRenderer owner;
    public final boolean showFeedback;
    public final Context context;
    public final AnswerAnalysisRenderer.ValidationResult result;
    public final String indexedQuestion;
    /**
     * Read only when apply runs, so whatever the mapper put into element beforehand is used.
     */
    public final ObjectRef feedbackButton;
    public final String questionHeader;
    public final ObjectRef feedbackContent;

    @Override
    public final AnswerAnalysisRenderer.ValidationResult apply(String value) {
        boolean correct = this.correct;
        AnswerAnalysisRenderer owner = this.owner;
        boolean showFeedback = this.showFeedback;
        Context context = this.context;
        AnswerAnalysisRenderer.ValidationResult result = this.result;
        String indexedQuestion = this.indexedQuestion;
        ObjectRef feedbackButton = this.feedbackButton;
        String questionHeader = this.questionHeader;
        ObjectRef feedbackContent = this.feedbackContent;
        String content = value;

        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(result, "$result");
        Intrinsics.checkNotNullParameter(indexedQuestion, "$indexedQuestion");
        Intrinsics.checkNotNullParameter(feedbackButton, "$feedbackButton");
        Intrinsics.checkNotNullParameter(questionHeader, "$questionHeader");
        Intrinsics.checkNotNullParameter(feedbackContent, "$feedbackContent");

        // A correct answer's colour class depends on showFeedback; an incorrect one always asks
        // the owner with true.
        String colorClass = correct
                ? owner.getResultColorClass(showFeedback)
                : owner.getResultColorClass(true);

        // Only correct answers get an indicator span, and showFeedback picks its class and text;
        // incorrect answers get none.
        String indicator = "";
        if (correct) {
            if (showFeedback) {
                indicator = new StringBuilder("<span class=\"indicator-correct\">").append(context.getString(R.string.test_report_indicator_correct)).append("</span>").toString();
            } else {
                indicator = new StringBuilder("<span class=\"indicator-incorrect\">").append(context.getString(R.string.test_report_indicator_incorrect)).append("</span>").toString();
            }
        }

        // The div id is the zero-based index, while the label shows the one-based number.
        StringBuilder report = new StringBuilder("\n            <div id=\"");
        report.append(result.getIndex());
        report.append("\" class=\"report\">\n                <span class=\"question-indexed ");
        report.append(colorClass);
        report.append("\">\n                    ");
        report.append(indexedQuestion).append("\n                </span>\n                ").append(indicator).append("\n                ");
        report.append((String)feedbackButton.element).append("\n                ").append(questionHeader).append("\n                ");
        // trimIndent removes the blank first and last lines and the indent shared by all non-blank
        // lines; if inserted content has a line at column 0, no indent is removed.
        result.setHtml(StringsKt.trimIndent(report.append(content).append("\n                ").append((String)feedbackContent.element).append("\n            </div>\n            ").toString()));
        // The same ValidationResult made by QuestionReportMapper is changed in place and returned.
        return result;
    }

    public ReportBuilder(boolean correct, AnswerAnalysisRenderer owner, boolean showFeedback, Context context, AnswerAnalysisRenderer.ValidationResult result, String indexedQuestion, ObjectRef feedbackButton, String questionHeader, ObjectRef feedbackContent) {
        this.correct = correct;
        this.owner = owner;
        this.showFeedback = showFeedback;
        this.context = context;
        this.result = result;
        this.indexedQuestion = indexedQuestion;
        this.feedbackButton = feedbackButton;
        this.questionHeader = questionHeader;
        this.feedbackContent = feedbackContent;
    }
}
