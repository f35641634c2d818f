/*
 * Builds the three default report fields in this order: steps to reproduce, actual results and
 * expected results.
 */
package app.report.fields;

import android.content.Context;

import com.instabug.bug.R;
import com.instabug.library.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import reportmodel.ReportField;

public class ReportFieldFactory {
    /**
     * A new list is built on every call.
     */
    public static List<ReportField> buildDefaultFields(Context context, boolean steps) {
        List<ReportField> fields = new ArrayList<>();
        // Each field takes the label in the context's locale, the same label read in English, the
        // caller's steps flag and a fixed key.
        fields.add(new ReportField(context.getString(R.string.instabug_str_steps_to_reproduce), LocaleUtils.getLocaleStringResource(Locale.ENGLISH, R.string.instabug_str_steps_to_reproduce, context), steps, "repro_steps"));
        fields.add(new ReportField(context.getString(R.string.instabug_str_actual_results), LocaleUtils.getLocaleStringResource(Locale.ENGLISH, R.string.instabug_str_actual_results, context), steps, "actual_result"));
        fields.add(new ReportField(context.getString(R.string.instabug_str_expected_results), LocaleUtils.getLocaleStringResource(Locale.ENGLISH, R.string.instabug_str_expected_results, context), steps, "expected_result"));
        return fields;
    }
}
