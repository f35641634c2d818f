// Stand-in for the bug-reporting SDK's feedback screen (not served here): the screen itself is the
// SDK's and is not rebuilt.
package feedback;

import androidx.fragment.app.Fragment;

public class FeedbackFragment extends Fragment {
    public static final String TAG = "FeedbackFragment";
}
