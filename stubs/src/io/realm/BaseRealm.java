// Stand-in for Realm's Java API (io.realm): what a typed and a dynamic instance share, an open
// stored file and its write transaction.
package io.realm;

import java.io.Closeable;

public abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmFile file;
    private boolean closed;
    private boolean inTransaction;

    BaseRealm(RealmConfiguration configuration, RealmFile file) {
        this.configuration = configuration;
        this.file = file;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public long getVersion() {
        return file.version;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    /** Waits for any other writer, then holds the file for this instance until commit or cancel. */
    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        file.writeLock.lock();
        file.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        checkIfInTransaction();
        inTransaction = false;
        file.writeLock.unlock();
        file.commit();
    }

    /** Rolls every stored object and list back to what it held when the transaction began. */
    public void cancelTransaction() {
        checkIfValid();
        checkIfInTransaction();
        file.rollback();
        inTransaction = false;
        file.writeLock.unlock();
    }

    /** Instances of the stand-in read the stored objects themselves, so they are always current. */
    public void refresh() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a write transaction.");
        }
    }

    /** An open write transaction is cancelled when its instance closes. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        RealmFile.release(file);
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (file.deleted) {
            throw new IllegalStateException("The Realm file of this instance has been deleted.");
        }
    }

    void checkIfInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
