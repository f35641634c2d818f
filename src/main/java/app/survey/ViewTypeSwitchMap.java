/*
 * Builds an int table the size of PromptViewTypes once, when the class loads. The slots at the
 * indexes ReportStateMapper.ordinal returns for 1, 3 and 2 get 1, 2 and 3. A NoSuchFieldError on
 * any slot is swallowed and leaves that slot at 0.
 */
package app.survey;

import state.ReportStateMapper;

import types.PromptViewTypes;

// Maps prompt view types to the cases used by DialogHeights
public class ViewTypeSwitchMap {
    public static final int[] positions = new int[PromptViewTypes.values().length];

    static {
        try {
            positions[ReportStateMapper.ordinal(1)] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            positions[ReportStateMapper.ordinal(3)] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            positions[ReportStateMapper.ordinal(2)] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
