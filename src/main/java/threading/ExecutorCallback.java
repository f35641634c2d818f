package threading;

/**
 * Told about a keyed executor; its presence lets the executor drop its key when idle.
 */
public interface ExecutorCallback {
}
