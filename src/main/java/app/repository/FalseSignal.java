package app.repository;

/**
 * Stateless singleton whose c call invokes sl.j_2.n with Boolean.FALSE and leaves the emitter
 * argument untouched.
 */
public final class FalseSignal implements sl.m_2 {
    public static final FalseSignal INSTANCE = new FalseSignal();

    @Override
    public final void c(sl.n_2 emitter) {
        sl.j_2.n(Boolean.FALSE);
    }
}
