/*
 * Loads the supported applications in the background and hands them to a fragment: setContext must
 * run before execute, doInBackground fills apps through AppListUtil.getSupportApps, and
 * onPostExecute passes the list to buildAppList on the main thread.
 */
package app.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import com.jalririx.launcher.apps.AppsFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import animation.AppListUtil;

public class AppsLoadTask extends AsyncTask {
    public AppsFragment fragment;
    public Context context;
    public WeakReference<Context> contextRef;
    public ArrayList<ApplicationInfo> apps;

    public AppsLoadTask(AppsFragment fragment) {
        this.fragment = fragment;
    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Object doInBackground(Object[] objects) {
        if (isCancelled()) {
            return null;
        }
        this.context = contextRef.get();
        if (context == null) {
            // If the weakly held context has already been collected, apps stays null and
            // buildAppList later receives null.
            return null;
        }
        apps = AppListUtil.getSupportApps(context);
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        fragment.buildAppList(apps);
    }
}
