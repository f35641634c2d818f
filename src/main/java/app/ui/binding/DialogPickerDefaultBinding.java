package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnolor.android.application.R;

import binder.ViewBinder;

/**
 * Binds dialog_picker_default: the card placed at the anchor and the list of options in it.
 */
public final class DialogPickerDefaultBinding implements ViewBinder {
    public final ConstraintLayout rootView;

    public final FrameLayout cardPicker;

    public final RecyclerView recyclerOptions;

    public DialogPickerDefaultBinding(ConstraintLayout rootView, FrameLayout cardPicker,
            RecyclerView recyclerOptions) {
        this.rootView = rootView;
        this.cardPicker = cardPicker;
        this.recyclerOptions = recyclerOptions;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DialogPickerDefaultBinding bind(View rootView) {
        // A missing child fails with its resource name.
        int id = R.id.card_picker;
        FrameLayout cardPicker = rootView.findViewById(id);
        if (cardPicker != null) {
            id = R.id.recycler_options;
            RecyclerView recyclerOptions = rootView.findViewById(id);
            if (recyclerOptions != null) {
                return new DialogPickerDefaultBinding((ConstraintLayout) rootView, cardPicker, recyclerOptions);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
