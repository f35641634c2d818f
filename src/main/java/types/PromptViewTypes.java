/*
 * Ordinals run from 0 to 2 in declaration order, so MEDIUM comes after LARGE.
 */
package types;

/**
 * The prompt view types, by the dialog height DialogHeights gives them: 1, 2 and 3.
 */
public enum PromptViewTypes {
    SMALL,
    LARGE,
    MEDIUM
}
