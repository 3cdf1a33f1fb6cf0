package cn.obnotra.iov.app.data;

/**
 * Outcome of writing one row: a new row was added, an existing row was updated, or the write
 * failed.
 */
public enum SaveResult {
    ADD,
    UPDATE,
    FAIL;

    public boolean isAdd() {
        return this == ADD;
    }

    public boolean isUpdate() {
        return this == UPDATE;
    }

    public boolean isFail() {
        return this == FAIL;
    }
}
