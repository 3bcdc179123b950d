/*
 * Keeps a registry of rl listeners keyed by their c() name and sends each event to the subset that
 * the current sl config admits. listeners holds every registration, and activeListeners holds
 * those that pass isTrackable. addListener fills both maps. reloadConfig is hooked to gj under
 * "trackerListener" in the constructor; it parses a new config and re-filters. Each dispatch
 * method walks activeListeners and calls one rl method with its arguments, skipping null entries.
 * A Throwable from any listener is caught with a z9.c call and ends that pass, so later listeners
 * miss that event.
 */
package cn.alletia.nga.inner;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class TrackerListenerManager{
    public static final String TAG = "UTTrackerListenerMgr";
    /**
     * Set lazily by getInstance and null until the first call.
     */
    public static TrackerListenerManager INSTANCE = null;
    /**
     * 全部已注册的监听器
     */
    public Map<String, rl> listeners;

    /**
     * 按配置过滤后生效的监听器
     */
    public Map<String, rl> activeListeners;

    /**
     * Null means no filtering, because isTrackable then admits every name. It is replaced on each
     * reloadConfig, and a parse failure resets it to null.
     */
    public sl config = null;

    /**
     * Checks again inside the class lock so that two callers racing on first use do not both
     * construct an instance.
     */
    public static TrackerListenerManager getInstance(){
        if(INSTANCE == null) {
            synchronized (TrackerListenerManager.class) {
                if(INSTANCE == null) {
                    INSTANCE = new TrackerListenerManager();
                }
            }
        }
        return INSTANCE;
    }
    public TrackerListenerManager(){
        // Concurrent maps let dispatch methods iterate without taking the lock that the
        // synchronized mutators hold.
        listeners = new ConcurrentHashMap<String,rl>();
        activeListeners = new ConcurrentHashMap<String,rl>();
        gj.a().a(new gj.b(){
            @Override
            public String getKey(){
                return "trackerListener";
            }

            @Override
            public void a(String config){
                reloadConfig(config);
            }
        });
    }

    /**
     * 添加监听器
     */
    public synchronized void addListener(rl listener){
        // Null listeners, empty names and names already present are ignored, so a second listener
        // with the same c() name is dropped rather than swapped in.
        if(listener == null){
            return;
        }
        String name = listener.c();
        if(TextUtils.isEmpty(name)){
            return;
        }
        if(listeners.containsKey(name)){
            return;
        }
        listeners.put(name, listener);
        // A name the config rejects stays only in listeners until a later reloadConfig admits it.
        if(isTrackable(name)){
            activeListeners.put(name, listener);
        }
    }

    /**
     * 删除监听器
     */
    public synchronized void removeListener(rl listener){
        // Removal is by name, so a different instance reporting the same c() name removes the
        // registered one from both maps.
        if(listener == null){
            return;
        }
        String name = listener.c();
        if(TextUtils.isEmpty(name)){
            return;
        }
        listeners.remove(name);
        activeListeners.remove(name);
    }


    public void dispatchEvent(ql type, Object arg1) {
        try {
            // ConcurrentHashMap iteration is weakly consistent: listeners added or removed during
            // the loop may or may not be seen, and no ConcurrentModificationException is thrown.
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.a(type, arg1);
                }
            }
        } catch(Throwable ex){
            // Only the tag is logged; the caught exception is not passed to z9.c, and the method
            // returns normally.
            z9.c("UTTrackerListenerMgr");
        }
    }

    public void dispatchEventWithKey(ql type, Object arg1, String key) {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.a(type, arg1, key);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    /**
     * Calls rl.b(type, arg1, map), whereas dispatchEventWithMap below calls rl.a with the same
     * argument shapes.
     */
    public void dispatchEventWithParams(ql type, Object arg1, Map<String,String> parms) {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.b(type, arg1, parms);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    public void dispatchEventWithFlag(ql type, Object arg1, String key, boolean flag) {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.a(type, arg1, key, flag);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    /**
     * Calls rl.b(type, map); dispatchMap calls rl.a(type, map), so the two reach different
     * listener methods.
     */
    public void dispatchEventMap(ql type, Map<String, String> arg1) {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.b(type, arg1);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    public void dispatchEventWithMap(ql type, Object arg1, Map<String,String> parms) {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.a(type, arg1, parms);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    public void dispatchMap(ql type, Map<String, String> arg1) {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.a(type, arg1);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    public void dispatchTriple(String arg, String arg1, String arg2) {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.a(arg, arg1, arg2);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    public void dispatchFiveArgs(String arg, String arg1, String arg2, String arg3, Map<String, String> arg4) {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.a(arg, arg1, arg2, arg3, arg4);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    /**
     * Reaches the a(Object, String) overload; dispatchStringMap reaches a(String, Map) instead.
     */
    public void dispatchObject(Object arg1, String arg2) {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.a(arg1, arg2);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    /**
     * Calls rl.c(String, Map), while dispatchCustomParams calls rl.b(String, Map) with the same
     * argument shapes.
     */
    public void dispatchMessageWithParams(String arg1, Map<String,String> parms) {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.c(arg1, parms);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    public void dispatchMessage(String arg) {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.a(arg);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    /**
     * Calls b(type, arg), the counterpart of the a(type, arg1) used by dispatchEvent.
     */
    public void dispatchEventCompleted(ql type, Object arg){
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.b(type, arg);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    public void dispatchStringMap(String arg1, Map<String, String> arg2){
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.a(arg1, arg2);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }


    /**
     * Four methods take a tj: dispatchSend calls a, notifyStart calls c, notifyEnd calls d and
     * dispatchFinish calls b.
     */
    public void dispatchSend(tj arg1){
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.a(arg1);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    /**
     * Unlike the other dispatchers, it delivers only to listeners whose a() type list admits
     * requestType, as decided by containsOrAll.
     */
    public void dispatchMapForType(Map<String, String> arg1, int requestType){
        try {
            for (Entry<String, rl> entry : activeListeners.entrySet()) {
                rl listener = entry.getValue();
                if (listener != null && containsOrAll(listener.a(), requestType)) {
                    listener.a(arg1);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    /**
     * Returns true when types starts with -1 or any element equals type; null or empty arrays
     * admit nothing. For example, {-1} admits 5 and {2,5} admits 5, but {2,3} does not. Only the
     * first element is checked for -1, so {2,-1} does not admit 5.
     */
    public final boolean containsOrAll(int[] types, int type) {
        if (types != null) {
            if (types.length > 0 && types[0] == -1) {
                return true;
            }
            for (int i = 0; i < types.length; ++i) {
                if (types[i] == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public void dispatchCustomParams(String arg1, Map<String,String> arg2){
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.b(arg1, arg2);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    public void notifyStart(tj arg1){
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.c(arg1);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    public void notifyEnd(tj arg1){
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.d(arg1);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }
    
    public void dispatchFinish(tj arg1){
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.b(arg1);
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }

    /**
     * Calls the no-argument b() on each active listener, under the same catch-all as the
     * dispatchers.
     */
    public void flush() {
        try {
            for(Entry<String, rl> entry: activeListeners.entrySet()){
                rl listener = entry.getValue();
                if(listener != null){
                    listener.b();
                }
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }

    }

    /**
     * The whitelist is checked first, so a name on both lists is trackable. Otherwise a
     * blacklisted name, or a status equal to "close", is rejected. Everything else is admitted,
     * including a null config or null lists. For example, with status "close" a whitelisted name
     * still returns true.
     */
    public final boolean isTrackable(String name){
        if(config == null){
            return true;
        }
        List<String> whiteList = config.b();

        if(whiteList != null && whiteList.contains(name)){
            return true;
        }
        List<String> blackList = config.a();
        if(blackList != null && blackList.contains(name)){
            return false;
        }
        String status = config.c();
        if(!TextUtils.isEmpty(status)) {
            if(status.equals("close")){
                return false;
            }
        }
        return true;
    }

    /**
     * Synchronized with addListener and removeListener, so the registry cannot change while it is
     * being re-filtered.
     */
    public final synchronized void reloadConfig(String value){

        try {
            // Any exception from l8.b leaves config null, which makes every registered listener
            // trackable on the pass below.
            config = l8.b(value, sl.class);
        } catch (Exception e) {
            config = null;
        }

        try {
            // Walks the full registry. Rejected names are dropped from activeListeners, newly
            // admitted ones are added, and names already active keep their entry.
            for(Entry<String, rl> entry: listeners.entrySet()){
                String name = entry.getKey();
                if(!isTrackable(name)){
                    activeListeners.remove(name);
                    continue;
                }
                if(activeListeners.containsKey(name)){
                    continue;
                }
                rl listener = entry.getValue();
                activeListeners.put(name, listener);
            }
        } catch(Throwable ex){
            z9.c("UTTrackerListenerMgr");
        }
    }
}
