// Stand-in for the bug-reporting SDK's cached survey properties, under the short name the copies use
// (not served here): an editor on the SDK's survey preferences; none before the SDK has a context.
package uc;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Instabug;

public class a_2 {
    public final SharedPreferences.Editor b;

    private a_2(Context context) {
        b = context.getSharedPreferences("instabug_survey", Context.MODE_PRIVATE).edit();
    }

    public static a_2 a() {
        Context context = Instabug.getApplicationContext();
        return context == null ? null : new a_2(context);
    }
}
