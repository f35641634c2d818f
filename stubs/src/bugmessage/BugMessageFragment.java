// Stand-in for the bug-reporting SDK's bug message screen (not served here): the screen itself is the
// SDK's and is not rebuilt.
package bugmessage;

import androidx.fragment.app.Fragment;

public class BugMessageFragment extends Fragment {
    public static final String TAG = "BugMessageFragment";
}
