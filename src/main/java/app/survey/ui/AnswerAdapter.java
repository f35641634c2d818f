/*
 * Binds a question's answer options to recycled row views for a single-choice list. The
 * constructor preselects the option equal to the stored answer, and getView styles the selected
 * row differently from the rest. Each row's text and icon get click listeners that update
 * selectedPosition and report the chosen answer through AnswerSelectionListener.
 */
package app.survey.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.util.AttrResolver;
import com.instabug.library.util.DrawableUtils;
import com.instabug.survey.R;

import questions.SurveyQuestion;

import java.util.ArrayList;

/**
 * Abstract base class for answer grid adapters.
 */
public abstract class AnswerAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public SurveyQuestion question;

    /**
     * -1 means no option is selected; otherwise it indexes question.options.
     */
    public int selectedPosition = -1;

    public AnswerSelectionListener listener;

    public Context context;


    public AnswerAdapter(Activity activity, SurveyQuestion question, AnswerSelectionListener listener) {
        context = activity;
        inflater = LayoutInflater.from(activity);
        this.question = question;

        // Matching here is exact and case-sensitive, and only the first equal option is taken.
        if (question.options != null) {
            for (int i = 0; i < question.options.size(); i++)
                if (question.answer != null && question.answer.equals(question.options.get(i))) {
                    selectedPosition = i;
                    break;
                }
        }
        this.listener = listener;
    }

    @Override
    public String getItem(int position) {
        // With no options this returns the literal text "null" rather than a null reference.
        return question.options == null ? "null" : question.options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null question or a null option list counts as an empty adapter, so no rows are
        // requested.
        return question != null && question.options != null ?
                question.options.size() :
                0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;

        // A new row is inflated only when none is offered for recycling. Its child views are
        // cached in a ViewHolder tag so reused rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            // With a null parent, the layout_ attributes on the item layout's root are not
            // applied.
            rowView = inflater.inflate(R.layout.instabug_survey_mcq_item, null);
            holder.itemLayout = rowView.findViewById(R.id.mcq_item);
            holder.answerText = rowView.findViewById(R.id.survey_optional_answer_textview);
            holder.selectorIcon = rowView.findViewById(R.id.selector_img);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        if (question.options != null) {
            holder.answerText.setText(question.options.get(position));
        }

        // Both branches set background, text color and icon, because a recycled row may still
        // carry another row's styling.
        if (position == selectedPosition) {
            // The selected background is the primary color at alpha 25 in the light theme and at
            // alpha 50 otherwise.
            if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
                DrawableUtils.setColor(holder.itemLayout, ColorUtils.setAlphaComponent(Instabug.getPrimaryColor(), 25));
            } else {
                DrawableUtils.setColor(holder.itemLayout, ColorUtils.setAlphaComponent(Instabug.getPrimaryColor(), 50));
            }
            holder.answerText.setTextColor(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_text_color_selected));
            holder.selectorIcon.setColorFilter(Instabug.getPrimaryColor());
            holder.selectorIcon.setImageResource(R.drawable.ibg_survey_ic_mcq_selected);
        } else {
            DrawableUtils.setColor(holder.itemLayout, AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_unselected_bg));
            holder.answerText.setTextColor(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_text_color));
            holder.selectorIcon.setColorFilter(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_radio_icon_color));
            holder.selectorIcon.setImageResource(R.drawable.ibg_survey_ic_mcq_unselected);
        }

        if (listener != null && question.options != null) {
            // Listeners are recreated on each bind so a recycled row reports its current position
            // and option.
            holder.answerText.setOnClickListener(new AnswerClickListener(this, position, question.options.get(position)));
            holder.selectorIcon.setOnClickListener(new AnswerClickListener(this, position, question.options.get(position)));
        }

        return rowView;
    }

    public interface AnswerSelectionListener {
        void onAnswerSelected(View view, String answer);
    }

    public static class ViewHolder {
        public LinearLayout itemLayout;
        public TextView answerText;
        public ImageView selectorIcon;
    }
}
