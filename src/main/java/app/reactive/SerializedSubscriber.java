/*
 * Wraps a downstream subscriber so that values, completion and errors arriving from several
 * threads reach it one at a time. The first caller sets emitting and delivers directly. Callers
 * arriving meanwhile append to queue under the lock, and the emitting caller drains that queue
 * after its own delivery before clearing emitting. done marks a terminal signal: after it is set,
 * values are dropped and errors go to mm.a_2.b. cancel and e pass straight through to upstream.
 */
package app.reactive;

import im.f_2;

import jm.d_2;
import jm.e_2;

import app.rx3.g_2;

import wr.b_2;
import wr.c_2;

public final class SerializedSubscriber<T> implements g_2<T>, c_2 {
    public final b_2<? super T> downstream;

    public c_2 upstream;

    public boolean emitting;

    public jm.a_2<Object> queue;

    public volatile boolean done;

    public SerializedSubscriber(b_2<? super T> actual) {
        this.downstream = actual;
    }

    @Override
    public void a(c_2 s) {
        // upstream is set only when f_2.n accepts s. Downstream is then handed this wrapper, so
        // its cancel and e calls reach upstream through here.
        if (f_2.n(this.upstream, s)) {
            this.upstream = s;

            downstream.a(this);
        }
    }

    @Override
    public void b(T t) {
        if (done) {
            return;
        }

        // A null value counts as a failure: upstream is cancelled and an error goes through
        // onError instead.
        if (t == null) {
            upstream.cancel();
            onError(d_2.b("onNext called with a null value."));
            return;
        }

        synchronized (this) {
            // done is checked again inside the lock because another thread may have terminated
            // between the first check and taking the lock.
            if (done) {
                return;
            }

            if (emitting) {
                jm.a_2<Object> q = queue;
                if (q == null) {
                    q =new jm.a_2<>(4);
                    queue = q;
                }
                q.a(t);

                return;
            }

            emitting = true;

        }

        downstream.b(t);

        // drain whatever was queued by concurrent calls while emitting
        for (;;) {
            jm.a_2<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            b_2<? super T> a = downstream;

            // The queue is a chain of segments in which slots 0 to 3 hold entries and slot 4 links
            // to the next segment or is null. With two queued values the first segment is [v1, v2,
            // null, null, null]: v1 and v2 are delivered, the null ends that segment, and the null
            // link ends the chain.
            Object[] objects = q.a;
            int len = 4;

            boolean complete = false;

            loop:
            while (objects != null) {
                for (int j = 0; j < len; j++) {
                    Object obj1 = objects[j];
                    if (obj1 == null) {
                        break;
                    }
                    // After a terminal marker the method returns with emitting still true, so no
                    // other caller delivers directly afterwards.
                    if (obj1 == e_2.COMPLETE) {
                        complete = true;
                        a.onComplete();
                        break loop;
                    }
                    else
                    if (obj1 instanceof e_2.b_2) {
                        complete = true;
                        a.onError(((e_2.b_2)obj1).j);
                        break loop;
                    }
                    else
                    if (obj1 instanceof e_2.c_2) {
                        e_2.c_2 s = (e_2.c_2) obj1;

                        a.a(null);
                    }
                    else {
                        a.b((T)obj1);
                    }
                }
                objects = (Object[])objects[len];
            }
            if (complete) {
                return;
            }
        }
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public void e(long n) {
        upstream.e(n);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }

        synchronized (this) {
            if (done) {
                return;
            }

            // While another thread is emitting, completion is only queued and done stays false;
            // the draining thread delivers it.
            if (emitting) {
                jm.a_2<Object> q = queue;
                if (q == null) {
                    q =new jm.a_2<>(4);
                    queue = q;
                }
                q.a(e_2.COMPLETE);
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            mm.a_2.b(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            }
            else {
                if (emitting) {
                    done = true;
                    jm.a_2<Object> q = queue;
                    if (q == null) {
                        q = new jm.a_2<>(4);
                        queue = q;
                    }
                    Object obj = new e_2.b_2(t);

                    q.a[0] = obj;

                    return;
                }
                done = true;
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            mm.a_2.b(t);
            return;
        }

        downstream.onError(t);
    }
}
