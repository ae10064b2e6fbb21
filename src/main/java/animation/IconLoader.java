/*
 * Loads application icons for ImageViews on a background thread and keeps them in a static cache
 * keyed by package name, shared by every loader instance. A view that misses the cache goes into
 * pendingViews. Message 1 on the loader's handler starts or wakes the background thread, which
 * fetches each waiting icon and then sends message 2 back, where processPending retries every
 * pending view. Cache entries move from state 0 to 1 to 2, and drawables are held softly, so a
 * reclaimed icon is fetched again.
 */
package animation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import miuix.autodensity.AutoDensityConfig;

/**
 * 图标加载
 */
public class IconLoader implements Handler.Callback {
    public static final ConcurrentHashMap<String, IconEntry> iconCache = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<ImageView, PendingIcon> pendingViews = new ConcurrentHashMap<>();
    /**
     * Built with the looper-less constructor, so its messages, and therefore processPending, run
     * on the thread that constructed the loader.
     */
    public final Handler handler = new Handler(this);
    public Context context;
    public IconLoaderThread loaderThread;
    /**
     * Set while a message 1 is queued, so repeated misses before it is handled send it only once.
     */
    public boolean loadPending;
    public boolean paused;

    public IconLoader(Context context) {
        this.context = context;
    }

    /**
     * 清空
     */
    public void clearAll() {
        this.pendingViews.clear();
        iconCache.clear();
        this.context = null;
    }

    /**
     * 从图标缓存中加载图标到目标图片视图中
     */
    public final boolean loadFromCache(ImageView view, String packageName) {
        // True means the view needs nothing more. A missing entry is created in state 0 and gives
        // false. A loaded entry for a package with no icon gives true and leaves the view
        // unchanged. A loaded entry whose drawable is still reachable sets it and gives true. A
        // reclaimed drawable, or an entry still waiting or loading, is reset to 0 and gives false.
        IconEntry entry = iconCache.get(packageName);
        if (entry == null) {
            entry = IconEntry.create();
            if (entry == null) {
                return false;
            }

            iconCache.put(packageName, entry);
        } else if ((entry).state == 2) {
            if (entry.needsLoad()) {
                return true;
            }

            if (entry.applyTo(view)) {
                return true;
            }
        }

        (entry).state = 0;
        return false;
    }

    public boolean loadIcon(ImageView view, String packageName) {
        // A hit also drops any older pending request for this view, so a reused ImageView never
        // later receives the icon of its previous package. A miss replaces that request with the
        // new package.
        boolean result = this.loadFromCache(view, packageName);
        if (result) {
            this.pendingViews.remove(view);
        } else {
            PendingIcon pendingIcon = new PendingIcon(packageName);
            this.pendingViews.put(view, pendingIcon);
            if (!this.paused) {
                this.schedulePending();
            }
        }

        return result;
    }

    public void pause() {
        this.paused = true;
    }

    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                // Cleared first so a later miss can queue the next round while this one runs;
                // while paused, the message is dropped.
                this.loadPending = false;
                if (!this.paused) {
                    if (this.loaderThread == null) {
                        this.loaderThread = new IconLoaderThread();
                        this.loaderThread.start();
                    }

                    this.loaderThread.requestLoad();
                }

                return true;
            case 2:
                if (!this.paused) {
                    this.processPending();
                }

                return true;
            default:
                return false;
        }
    }

    public final void processPending() {
        Iterator iterator = this.pendingViews.keySet().iterator();

        while(iterator.hasNext()) {
            ImageView view = (ImageView)iterator.next();
            PendingIcon pendingIcon = this.pendingViews.get(view);
            // Removal through a ConcurrentHashMap iterator is allowed here. Views still pending
            // afterwards start another round, so rounds repeat while anything is pending and the
            // loader is not paused.
            boolean finished = this.loadFromCache(view, pendingIcon.packageName);
            if (finished) {
                iterator.remove();
            }
        }

        if (!this.pendingViews.isEmpty()) {
            this.schedulePending();
        }

    }

    public final void schedulePending() {
        if (!this.loadPending) {
            this.loadPending = true;
            this.handler.sendEmptyMessage(1);
        }

    }

    public void destroy() {
        // Pausing first makes any message 1 or 2 still queued do nothing when it is handled.
        this.pause();
        if (this.loaderThread != null) {
            this.loaderThread.quit();
            this.loaderThread = null;
        }

        this.clearAll();
    }

    public class IconLoaderThread extends HandlerThread implements Handler.Callback {
        public Handler handler;

        public IconLoaderThread() {
            super("FileIconLoader");
        }

        public void requestLoad() {
            if (this.handler == null) {
                this.handler = new Handler(this.getLooper(), this);
            }

            this.handler.sendEmptyMessage(0);
        }

        public boolean handleMessage(Message msg) {
            // clearAll nulls the context, so a round after destroy exits without loading and
            // without sending message 2.
            Context context = IconLoader.this.context;
            if (context == null) {
                return true;
            }

            Iterator iterator = IconLoader.this.pendingViews.values().iterator();

            while(iterator.hasNext()) {
                PendingIcon pendingIcon = (PendingIcon)iterator.next();
                IconEntry entry = iconCache.get(pendingIcon.packageName);
                // Only waiting entries are fetched. The entry stays in state 1 while the package
                // manager is queried and moves to 2 once the drawable, possibly null, is stored.
                if (entry != null && entry.state == 0) {
                    entry.state = 1;
                    Drawable drawable = this.loadAppIcon(context,pendingIcon.packageName);
                    entry.setValue(drawable);
                    entry.state = 2;
                    iconCache.put(pendingIcon.packageName, entry);
                }
            }

            IconLoader.this.handler.sendEmptyMessage(2);
            return true;
        }

        public final Drawable loadAppIcon(Context context, String packageName) {
            Drawable mAppIcon;
            AutoDensityConfig.setUpdateSystemRes(true);
            PackageManager pm = context.getApplicationContext().getPackageManager();
            try {
                mAppIcon = pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                mAppIcon = null;
            }

            return mAppIcon;
        }
    }

    public abstract static class IconEntry {
        // 0：待加载，1：加载中，2：已加载
        public int state;

        public static IconEntry create() {
            return new SoftIconEntry();
        }

        public IconEntry() {
        }

        public abstract void setValue(Object obj);

        public abstract boolean applyTo(ImageView view);

        public abstract boolean needsLoad();
    }

    public static class SoftIconEntry extends IconEntry {
        public SoftReference<Drawable> softRef;

        public SoftIconEntry() {
        }

        public void setValue(Object value) {
            // A null drawable leaves softRef null instead of wrapping null; that is how needsLoad
            // tells a package with no icon apart from a drawable the collector has reclaimed.
            this.softRef = value == null ? null : new SoftReference((Drawable)value);
        }

        public boolean needsLoad() {
            return this.softRef == null;
        }

        public boolean applyTo(ImageView view) {
            // loadFromCache calls this only after needsLoad returned false, so softRef is set, but
            // get() can still return null after reclamation.
            if (this.softRef.get() == null) {
                return false;
            } else {
                view.setImageDrawable(this.softRef.get());
                return true;
            }
        }
    }

    public static class PendingIcon {
        public String packageName;

        public PendingIcon(String packageName) {
            this.packageName = packageName;
        }
    }
}
