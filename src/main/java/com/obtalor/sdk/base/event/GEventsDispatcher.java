/*
 * Static registry mapping event names to ordered lists of listeners, each given an integer id when
 * it registers. A listener can later be removed by its object or by that id. Dispatch calls the
 * listeners of one name in registration order with the same JSON params. ParamManager.set
 * dispatches EVENT_PARAM_GET this way. All public methods are synchronized on the class, so a
 * listener running during dispatch may register or remove on the same thread, while other threads
 * wait until dispatch ends.
 */
package com.obtalor.sdk.base.event;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 事件分发器
 * 支持多个对象监听多个事件
 */
public class GEventsDispatcher {
    /**
     * Ids are taken with addAndGet, so the first listener gets 2, the next 3, and so on.
     */
    private static AtomicInteger IDCreator = new AtomicInteger(1);
    private static HashMap<String, ArrayList<GEventWrapper>> eventMaps = new HashMap<>();

    public synchronized static int registerEvents(String eventName, GEvents event) {
        // Duplicates are found by object identity within one event name; the same listener may
        // still register under other names.
        if (!eventMaps.containsKey(eventName)) {
            eventMaps.put(eventName, new ArrayList<GEventWrapper>());
        } else {
            ArrayList<GEventWrapper> list = eventMaps.get(eventName);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).mEvent == event) {
                    Log.w("GEVENT", "已经添加过该事件了");
                    // A value of -1 means nothing was added and no id was used.
                    return -1;
                }
            }
        }

        int id = IDCreator.addAndGet(1);
        // The list exists here in both branches: it was created above, or already held entries.
        eventMaps.get(eventName).add(new GEventWrapper(id, event));
        return id;
    }

    /**
     * 删除该事件
     *
     * @param eventName
     * @param event
     */
    public synchronized static boolean removeEvents(String eventName, GEvents event) {
        if (!eventMaps.containsKey(eventName)) {
            return false;
        }

        boolean removeResult = false;

        ArrayList<GEventWrapper> list = eventMaps.get(eventName);

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).mEvent == event) {
                list.remove(i);
                removeResult = true;
                break;
            }
        }

        //如果事件数量为 0
        if (list.size() == 0) {
            // Dropping the empty list makes a later registration under this name start a new list.
            eventMaps.remove(eventName);
        }
        return removeResult;
    }

    /**
     * Removes the first entry whose id matches, using the id returned by registerEvents.
     */
    public synchronized static boolean removeEvents(String eventName, int eventId) {
        if (!eventMaps.containsKey(eventName)) {
            return false;
        }
        boolean removeResult = false;
        ArrayList<GEventWrapper> list = eventMaps.get(eventName);

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).eventId == eventId) {
                list.remove(i);
                removeResult = true;
                break;
            }
        }

        //如果事件数量为 0
        if (list.size() == 0) {
            eventMaps.remove(eventName);
        }
        return removeResult;
    }

    /**
     * 触发该事件
     *
     * @param eventName 事件名字
     * @param params    事件对象
     */
    public synchronized static void dispatherEvent(String eventName, JSONObject params) {
        // Null and empty names are ignored.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (!eventMaps.containsKey(eventName)) {
            return;
        }

        ArrayList<GEventWrapper> events = eventMaps.get(eventName);

        if (events == null || events.size() == 0) {
            return;
        }

        // The size is read on every pass, so a listener added on the same thread during dispatch
        // also runs; one that removes itself leaves the next listener at its index.
        for (int i = 0; i < events.size(); i++) {
            GEventWrapper wrapper = events.get(i);
            wrapper.mEvent.onEvent(eventName, params);
            if (!events.contains(wrapper)) {
                // For listeners [A, B], if A removes itself at i = 0, B moves to index 0; i goes
                // to -1 and back to 0, so B still runs.
                i--;
            }
        }
    }

}
