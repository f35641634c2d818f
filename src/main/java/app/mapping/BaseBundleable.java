package app.mapping;

/**
 * Shared base for the bundle-restorable types; it adds nothing of its own.
 */
public abstract class BaseBundleable implements QuestionFragment {
}
