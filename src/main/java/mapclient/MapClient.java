/*
 * Tracks one registered map UI callback by uid and package name. It watches the callback's binder
 * so that, when the remote side dies, the client unlinks itself and removes its uid from the
 * manager's shared map.
 */
package mapclient;

import android.os.IBinder;

import com.lorvalix.map.IUCarMapCallback;

import com.jalririx.common.utils.LogUtils;

import java.util.Map;

/**
 * 地图UI客户端信息
 */
public class MapClient implements IBinder.DeathRecipient {
    public int uid;
    public String packageName;
    public IUCarMapCallback callback;
    public IBinder binder;

    public MapClient(int uid, String packageName, IUCarMapCallback callback) {
        this.uid = uid;
        this.packageName = packageName;
        this.callback = callback;
        binder = callback.asBinder();
        if (binder != null) {
            try {
                // If linking fails, for example because the binder is already dead, the error is
                // swallowed; the client is still built but gets no death notification.
                binder.linkToDeath(this, 0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 释放对象
     */
    public void release() {
        try {
            if (binder != null) {
                binder.unlinkToDeath(this, 0);
            }
        } catch (Exception ignored) {
        }
        // Later readers such as notifyAndClearClients see a null callback and skip it.
        binder = null;
        callback = null;
    }

    /**
     * Binder死亡时释放并移除该客户端
     */
    @Override
    public void binderDied() {
        LogUtils.debug("UCarMapClient", "binderDied " + packageName);
        Map<Integer, MapClient> clientMap = MapClientManager.getInstance().getClientMap();
        // Uses the same lock the manager holds around every map change, so this removal cannot
        // interleave with a registration or an iteration.
        synchronized (clientMap) {
            release();
            clientMap.remove(uid);
        }
    }
}
