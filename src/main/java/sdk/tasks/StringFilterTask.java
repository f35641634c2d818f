package sdk.tasks;

import com.instabug.library.util.filters.Filters;

import consumers.StringAction;
import filters.StringFilter;

/**
 * Runs one string through StringFilter, then StringAction.
 */
public class StringFilterTask implements Runnable {

    public final String value;

    public StringFilterTask(String value) {
        this.value = value;
    }

    @Override
    public void run() {
        Filters.applyOn(value)
                .apply(new StringFilter())
                .thenDo(new StringAction());
    }
}
