/*
 * Tracks which app features are still flagged as new, using a NewFunctionData record in shared
 * preferences that holds an app version and a list of new function ids. initConfigs rewrites that
 * record from Configs.NEW_FUNCTION_IDS whenever it is missing or was saved under another release
 * version. Until then, queries treat a missing or stale record as every feature used.
 * setFunctionUsed drops an id from the record, saves it and then notifies listeners, which are
 * held through weak references. A single process-wide instance is created on the first getInstance
 * call.
 */
package cn.obnotra.iov.app.config.newfunction;

import android.content.Context;
import android.util.Log;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class NewFunctionManager {
    private static final String TAG = NewFunctionManager.class.getSimpleName();

    /**
     * Created once; because getInstance is synchronized, the context from the first call is kept
     * and later contexts are ignored.
     */
    private static volatile NewFunctionManager ourInstance;
    /**
     * Weak references let listeners be garbage collected without unregistering; cleared references
     * stay in the set and are skipped during notification.
     */
    private final Set<WeakReference<FunctionListener>> mFunctionListeners = new HashSet<>();
    /**
     * Keyed by listener hashCode so the same listener is not added twice and can be found again
     * for removal; a different listener whose hashCode equals an existing key is not added.
     */
    private final HashMap<Integer, WeakReference<FunctionListener>> mFunctionListenerRefs
            = new HashMap<>();
    private final Context mAppContext;

    private NewFunctionManager(Context context) {
        mAppContext = context;
    }

    public static synchronized NewFunctionManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new NewFunctionManager(context);
        }
        return ourInstance;
    }

    /**
     * Returns a copy taken under the lock, so callbacks run outside the lock and may add or remove
     * listeners without disturbing the iteration.
     */
    private Set<WeakReference<FunctionListener>> getFunctionListener() {
        synchronized (mFunctionListeners) {
            return new HashSet<WeakReference<FunctionListener>>(mFunctionListeners);
        }
    }

    /**
     * Callbacks run on the caller's thread, synchronously; the logged count includes only
     * listeners still reachable.
     */
    private void notifyUseStatusChange(String functionId, boolean used) {
        Set<WeakReference<FunctionListener>> listeners = getFunctionListener();
        int count = 0;
        for (final WeakReference<FunctionListener> currentListenerRef : listeners) {
            FunctionListener currentListener = currentListenerRef.get();
            if (currentListener != null) {
                currentListener.onUseStatusChange(functionId, used);
                count ++;
            }
        }
        Log.d(TAG, "notifyUseStatusChange：" + count);
    }

    public void addFunctionListener(FunctionListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mFunctionListeners) {
            int listenerKey = listener.hashCode();
            if(!mFunctionListenerRefs.containsKey(listenerKey)){
                WeakReference<FunctionListener> listenerWeakReference = new WeakReference<>(listener);
                mFunctionListeners.add(listenerWeakReference);
                mFunctionListenerRefs.put(listenerKey, listenerWeakReference);
            }
        }
    }

    public void removeFunctionListener(FunctionListener listener) {
        if(listener == null){
            return;
        }
        synchronized (mFunctionListeners) {
            int listenerKey = listener.hashCode();
            WeakReference<FunctionListener> listenerRef =
                    mFunctionListenerRefs.get(listenerKey);
            if(listenerRef != null){
                mFunctionListeners.remove(listenerRef);
                mFunctionListenerRefs.remove(listenerKey);
            }

        }
    }

    /**
     * Returns false only when the stored record matches the current version and lists the id.
     * Example: a valid record with ids ["5","6"] gives false for "5" and true for "3"; a null or
     * empty id, or a missing or stale record, gives true.
     */
    public boolean isFunctionUsed(String funcId) {
        boolean result = true;
        if (funcId == null || funcId.isEmpty()) {
            result = true;
        } else {
            NewFunctionData currentFunctionData = getConfigs();
            if (!isValidConfigs(currentFunctionData)) {
                result = true;
            } else if(currentFunctionData != null
                    && currentFunctionData.newFunctionIds != null
                    && currentFunctionData.newFunctionIds.contains(funcId)){
                result = false;
            }
        }
        return result;
    }

    /**
     * A null or empty set counts as all used; the loop stops at the first id still flagged new.
     */
    public boolean isAllFunctionUsed(Set<String> funcIds){
        boolean result = true;
        if (funcIds == null || funcIds.isEmpty()) {
            result = true;
        } else {
            for (String funcId : funcIds) {
                if(!isFunctionUsed(funcId)){
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns false for a null or empty id, or when the save fails; returns true when the id was
     * removed and saved, or when it was not listed at all. The record's version is not checked
     * here.
     */
    public boolean setFunctionUsed(String funcId) {
        boolean result = true;
        if (funcId == null || funcId.isEmpty()) {
            result = false;
        } else {
            NewFunctionData currentFunctionData = getConfigs();
            // A function that is not listed as new counts as already used
            if (currentFunctionData != null
                    && currentFunctionData.newFunctionIds != null
                    && !currentFunctionData.newFunctionIds.isEmpty()
                    && currentFunctionData.newFunctionIds.contains(funcId)) {
                if(currentFunctionData.newFunctionIds.remove(funcId)) {
                    // The record is saved before listeners are notified, so a listener that calls
                    // isFunctionUsed already sees the new state.
                    boolean isSaveSuccess = SharedPreferencesUtils.saveNewFunctionConfig(mAppContext, currentFunctionData);
                    if(isSaveSuccess){
                        notifyUseStatusChange(funcId, true);
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * The individual results are discarded: this returns true for any non-null array, including an
     * empty one, even if some saves failed.
     */
    public boolean setFunctionsUsed(String ...funcIds) {
        boolean result = false;
        if (funcIds != null) {
            for (String funcId : funcIds) {
                setFunctionUsed(funcId);
            }
            result = true;
        }

        return result;
    }

    /**
     * Reads from preferences on every call, with no cached copy, so each query sees the latest
     * saved record.
     */
    private NewFunctionData getConfigs() {
        return SharedPreferencesUtils.getNewFunctionConfig(mAppContext);
    }

    /**
     * Must run before queries can report anything as new; it only writes when the stored record is
     * missing or its version differs from the current release.
     */
    public void initConfigs() {
        NewFunctionData currentFunctionData = getConfigs();
        if (isValidConfigs(currentFunctionData)) {
            Log.i(TAG, "不用覆盖配置数据");
        } else {
            boolean isSaveSuccess = SharedPreferencesUtils.saveNewFunctionConfig(mAppContext,
                    new NewFunctionData(getCurrentVersion(), Configs.NEW_FUNCTION_IDS));
            if (isSaveSuccess) {
                Log.i(TAG, "覆盖配置数据：成功");
            } else {
                Log.e(TAG, "覆盖配置数据：失败");
            }
        }
    }

    /**
     * A record counts as valid only when it exists and its appVersion equals the current release
     * version name; a null version is invalid.
     */
    private boolean isValidConfigs(NewFunctionData currentFunctionData) {
        boolean isCurrentFunctionDataValid = true;
        if (currentFunctionData == null) {
            isCurrentFunctionDataValid = false;
        } else if (!isSameAsCurrentVersion(currentFunctionData.appVersion)) {
            isCurrentFunctionDataValid = false;
        }
        return isCurrentFunctionDataValid;
    }

    private boolean isSameAsCurrentVersion(String version){
        return version != null && version.equals(getCurrentVersion());
    }

    private String getCurrentVersion(){
        return AppHelper.getInstance().getReleaseVersionName();
    }

    /**
     * Calls coming from this class always pass used as true, because the only notification happens
     * after an id is removed.
     */
    public interface FunctionListener {
        void onUseStatusChange(String funcId, boolean used);
    }
}
