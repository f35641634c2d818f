/*
 * Both fields start null, and a null answer means no answer has been given yet.
 */
package questions;

import java.io.Serializable;
import java.util.List;

/**
 * A survey question: the options offered and the answer given, if any.
 */
public class SurveyQuestion implements Serializable {
    public List<String> options;
    public String answer;
}
