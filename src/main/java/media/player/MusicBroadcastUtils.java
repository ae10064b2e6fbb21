/*
 * Sends music operation results as local broadcasts within this process and builds the matching
 * filter and timeout. Senders put an optional instruction text, an optional execution id, an
 * operation code and an origin code on a fixed action. Receivers register with createIntentFilter,
 * and createTimeoutObservable broadcasts code -1 for an execution id once its timer fires.
 */
package media.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class MusicBroadcastUtils {
    /**
     * Uses origin code 0 for callers that have none.
     */
    public static void sendOperationCode(Context context, String ins, String execId, int operationCod) {
        sendOperationCodeWithOrigin(context, ins, execId, operationCod, 0);
    }

    public static void sendOperationCodeWithOrigin(Context context, String ins, String execId, int operationCod, int operationOriginCode) {
        Intent intent = new Intent("music.player.code.action");
        // Null or empty strings are left out, so receivers see a missing extra rather than "".
        if (!TextUtils.isEmpty(ins)) {
            intent.putExtra("music_player_ins", ins);
        }
        if (!TextUtils.isEmpty(execId)) {
            intent.putExtra("music_player_id", execId);
        }

        intent.putExtra("music_player_code", operationCod);
        intent.putExtra("music_player_origin_code", operationOriginCode);
        // Reaches only receivers registered with LocalBroadcastManager in this process, not
        // system-wide receivers.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static IntentFilter createIntentFilter() {
        return new IntentFilter("music.player.code.action");
    }

    public static Observable<Long> createTimeoutObservable(Context context, final String execId, int timeout) {
        // Each emitted tick calls onTimeout, which ignores the tick value and broadcasts code -1
        // with the text "operation time out" for the same execution id.
        return Observable.timer(timeout, TimeUnit.SECONDS).doOnNext(aLong -> onTimeout(context, execId, aLong));
    }

    public static void onTimeout(Context context, String execId, Long timeout) {
        sendOperationCode(context, "operation time out", execId, -1);
    }
}
