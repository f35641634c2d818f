// Stand-in for the bug-reporting SDK's announcement screen of type 100, under the short name the
// copies use (not served here): the screen itself is the SDK's and is not rebuilt.
package xc;

import androidx.fragment.app.Fragment;

public class c_2 extends Fragment {
}
