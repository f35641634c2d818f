/*
 * Holds the views of a card layout rooted at a CardView: two groups, four images and a title text,
 * with getRoot returning the card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import binder.ViewBinder;

public final class CardItemBinding implements ViewBinder {
    public final CardView rootView;
    public final Group firstGroup;
    public final Group imageBottomGroup;
    public final ImageView imageFour;
    public final ImageView imageOne;
    public final ImageView imageThree;
    public final ImageView imageTwo;
    public final TextView titleText;

    /**
     * The constructor takes fifteen views but keeps only eight. The barrier, both guidelines, the
     * inner ConstraintLayout, the separator and both spaces are dropped. The four ImageView
     * arguments map in order to imageOne through imageFour, and group maps to firstGroup, so
     * callers must keep this order because many parameters share a type.
     */
    public CardItemBinding(CardView rootView2, Barrier divider2, Group group, Group imageBottomGroup2, Guideline guideline, Guideline guideline2, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ConstraintLayout constraintLayout, View textSeparator2, Space space, Space space2, TextView textView) {
        this.rootView = rootView2;
        this.firstGroup = group;
        this.imageBottomGroup = imageBottomGroup2;
        this.imageOne = imageView;
        this.imageTwo = imageView2;
        this.imageThree = imageView3;
        this.imageFour = imageView4;
        this.titleText = textView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
