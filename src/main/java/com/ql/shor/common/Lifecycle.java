/*
 * An activity lifecycle callback that drives global pop-up windows for the two shared lists held
 * by MyApp, bookMatchList and hotLiveList, only while the home activity exists. Creating the home
 * activity installs a change listener on each list. Each listener shows the list's first entry
 * through CustomToast.showGlobalWindow. A per-list flag on MyApp stops repeat windows until the
 * list empties or the home activity pauses. Resuming home calls isDate() on both lists, pausing
 * clears both flags, and destroying home detaches the listeners.
 */
package com.ql.shor.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ql.shor.qlive_model.qlive_entity.QLiveBookMatch;
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive;
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity;
import com.ql.shor.qlive_util.CustomToast;
import com.ql.shor.qlive_widget.ArraryListListener.ArrayListChangeListener;

public class Lifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Overwritten on every activity creation, so later log lines from any callback carry the name
     * of the most recently created activity.
     */
    String tag = getClass().getSimpleName();
    /**
     * Set only when the home activity is created and cleared when it is destroyed.
     */
    ArrayListChangeListener bookMatchListener = null;
    ArrayListChangeListener hotLiveListener = null;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        tag = activity.getClass().getSimpleName();
        Log.e(tag, "ImBroadcast onActivityCreated");
        // For any other activity, the callbacks only log.
        if(!(activity instanceof QLiveHomeActivity)){
            return;
        }

        bookMatchListener = new ArrayListChangeListener() {
            @Override
            public void isHaveDateChange() {
                Log.e(tag, "bookMatchList ImBroadcast isHaveDateChange");
                // The isEmpty and size checks test the same condition.
                if (!MyApp.getsInstance().isbookMatchListChange && !MyApp.getsInstance().bookMatchList.isEmpty() && MyApp.getsInstance().bookMatchList.size() != 0) {
                    MyApp.getsInstance().isbookMatchListChange = true;
                    // Always the head entry at index 0.
                    QLiveBookMatch qLiveBookMatch = MyApp.getsInstance().bookMatchList.get(0);
                    // Uses the MyApp instance as context, while the hot-live listener passes
                    // activity.getApplication().
                    CustomToast.showGlobalWindow(MyApp.getsInstance(), qLiveBookMatch);
                }
            }

            @Override
            public void onAddChange() {
                Log.e(tag, "bookMatchList ImBroadcast onAddChange");
                if (!MyApp.getsInstance().isbookMatchListChange && !MyApp.getsInstance().bookMatchList.isEmpty() && MyApp.getsInstance().bookMatchList.size() != 0) {
                    MyApp.getsInstance().isbookMatchListChange = true;
                    QLiveBookMatch qLiveBookMatch = MyApp.getsInstance().bookMatchList.get(0);
                    CustomToast.showGlobalWindow(MyApp.getsInstance(), qLiveBookMatch);
                }
            }

            @Override
            public void onRemoveChange() {
                Log.e(tag, "bookMatchList ImBroadcast onRemoveChange");
                // Ignores the flag. With [A, B], removing A shows B. Removing B empties the list
                // and clears the flag, so the next add shows a window again.
                if (!MyApp.getsInstance().bookMatchList.isEmpty() && MyApp.getsInstance().bookMatchList.size() != 0) {
                    QLiveBookMatch qLiveBookMatch = MyApp.getsInstance().bookMatchList.get(0);
                    CustomToast.showGlobalWindow(MyApp.getsInstance(), qLiveBookMatch);
                }else{
                    MyApp.getsInstance().isbookMatchListChange = false;
                }
            }

            @Override
            public void onAddAllChange() {
                // Bulk adds only log and never show a window.
                Log.e(tag, "bookMatchList ImBroadcast onAddAllChange");
            }
        };
        // The list lives in MyApp beyond this activity, so this listener stays attached until
        // onActivityDestroyed removes it.
        MyApp.getsInstance().bookMatchList.setChangeListener(bookMatchListener);

        hotLiveListener = new ArrayListChangeListener() {
            @Override
            public void isHaveDateChange() {
                Log.e(tag, "hotLiveList ImBroadcast isHaveDateChange");
                if (!MyApp.getsInstance().ishotLiveListChange && !MyApp.getsInstance().hotLiveList.isEmpty() && MyApp.getsInstance().hotLiveList.size() != 0) {
                    MyApp.getsInstance().ishotLiveListChange = true;
                    QLiveHotLive qLiveHotLive = MyApp.getsInstance().hotLiveList.get(0);
                    // The listener captures the home activity, so it keeps that activity reachable
                    // until the listener is detached.
                    CustomToast.showGlobalWindow(activity.getApplication(), qLiveHotLive);
                }
            }

            @Override
            public void onAddChange() {
                Log.e(tag, "hotLiveList ImBroadcast onAddChange");
                if (!MyApp.getsInstance().ishotLiveListChange && !MyApp.getsInstance().hotLiveList.isEmpty() && MyApp.getsInstance().hotLiveList.size() != 0) {
                    MyApp.getsInstance().ishotLiveListChange = true;
                    QLiveHotLive qLiveHotLive = MyApp.getsInstance().hotLiveList.get(0);
                    CustomToast.showGlobalWindow(activity.getApplication(), qLiveHotLive);

                }
            }

            @Override
            public void onRemoveChange() {
                Log.e(tag, "hotLiveList ImBroadcast onRemoveChange");
                if(!MyApp.getsInstance().hotLiveList.isEmpty() && MyApp.getsInstance().hotLiveList.size() != 0){
                    QLiveHotLive qLiveHotLive = MyApp.getsInstance().hotLiveList.get(0);
                    CustomToast.showGlobalWindow(activity.getApplication(), qLiveHotLive);
                }else{
                    MyApp.getsInstance().ishotLiveListChange = false;
                }
            }

            @Override
            public void onAddAllChange() {
                Log.e(tag, "hotLiveList ImBroadcast onAddAllChange");
            }
        };
        // Same flag scheme as the book-match listener, using ishotLiveListChange.
        MyApp.getsInstance().hotLiveList.setChangeListener(hotLiveListener);


    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.e(tag, "ImBroadcast onActivityStarted");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.e(tag, "ImBroadcast onActivityResumed");
        if(!(activity instanceof QLiveHomeActivity)){
            return;
        }
        // Asks both lists to check their data each time the home screen comes to the front.
        MyApp.getsInstance().bookMatchList.isDate();
        MyApp.getsInstance().hotLiveList.isDate();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.e(tag, "ImBroadcast onActivityPaused");
        if(!(activity instanceof QLiveHomeActivity)){
            return;
        }
        // Clearing the flags on pause lets the next change after the home screen returns show a
        // window again.
        MyApp.getsInstance().isbookMatchListChange = false;
        MyApp.getsInstance().ishotLiveListChange = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.e(tag, "ImBroadcast onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Log.e(tag, "ImBroadcast onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.e(tag, "ImBroadcast onActivityDestroyed");
        if(!(activity instanceof QLiveHomeActivity)){
            return;
        }
        // Detaching first stops the shared lists from calling listeners that hold the destroyed
        // activity.
        MyApp.getsInstance().hotLiveList.setChangeListener(null);
        MyApp.getsInstance().bookMatchList.setChangeListener(null);
        hotLiveListener = null;
        bookMatchListener = null;
    }
}
