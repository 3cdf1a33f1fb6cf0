package cn.obnotra.iov.app.config.newfunction;

import java.util.HashSet;

/**
 * Stored as JSON by SharedPreferencesUtils: the release version the list belongs to and the ids of
 * the functions not used yet.
 */
public final class NewFunctionData {

    public String appVersion;

    public HashSet<String> newFunctionIds;

    public NewFunctionData(String appVersion, HashSet<String> newFunctionIds) {
        this.appVersion = appVersion;
        this.newFunctionIds = newFunctionIds;
    }
}
