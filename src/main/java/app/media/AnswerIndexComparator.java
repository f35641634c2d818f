/*
 * Provides one shared comparator that sorts answers by numeric key, so keys "2" and "10" order as
 * 2 before 10 instead of by text.
 */
package app.media;

import app.model3.Answer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Comparator;

/**
 * Orders answers by their key read as an integer; keys that are not numbers count as 0.
 */
public final class AnswerIndexComparator implements Comparator {
    public static final AnswerIndexComparator instance = new AnswerIndexComparator();

    @Override
    public final int compare(Object left, Object right) {
        Answer a = (Answer)left;
        Answer b = (Answer)right;

        Integer a2 = StringsKt.toIntOrNull(a.getKey());
        if (a2 == null) {
            a2 = 0;
        }

        Integer b2 = StringsKt.toIntOrNull(b.getKey());
        if (b2 == null) {
            b2 = 0;
        }

        // Keys that are equal as numbers, such as "1" and "01", compare as 0.
        return Intrinsics.compare(a2.intValue(), b2.intValue());
    }
}
