// Stand-in for the bug-reporting SDK's survey settings holder, under the short name the copies use
// (not served here): the callback told when an announcement is finished.
package cd;

import com.instabug.survey.callbacks.OnFinishCallback;

public class a_2 {
    private static final a_2 instance = new a_2();
    public OnFinishCallback e;

    public static a_2 a() {
        return instance;
    }
}
