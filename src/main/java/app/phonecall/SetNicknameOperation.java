/*
 * Saves a nickname for a contact named by an instruction. execute reads the id and nickname from
 * the payload and, when both are non-empty, hands them to saveNicknameAsync, which runs
 * saveNickname on the thread pool. saveNickname checks the contacts write permission and then
 * calls updateNicknames. updateNicknames looks up the raw contacts of that contact id and builds
 * one update or insert per raw contact, all applied as a single batch. hasNickname decides between
 * update and insert.
 */
package app.phonecall;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import base.AppContext;
import app.card.BaseOperation;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PermissionUtils;
import com.xiaomi.ai.EngineBridge;
import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import optional.Optional;

import java.util.ArrayList;
import java.util.List;

import miui.provider.ExtraContacts;

public class SetNicknameOperation extends BaseOperation<Instruction<Phone.SetNickname>> {

    public SetNicknameOperation(Instruction<Phone.SetNickname> instruction) {
        super(instruction);
    }

    /**
     * Returns true when at least one nickname row exists for the raw contact id; a null cursor
     * counts as none.
     */
    public static boolean hasNickname(long rawId) {
        Cursor cursor = AppContext.getContext().getContentResolver().query(ExtraContacts.Nickname.CONTENT_URI,
                new String[]{"data1"}, "raw_contact_id=?",
                new String[]{String.valueOf(rawId)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return true;
                }
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Without WRITE_CONTACTS it logs and returns before writing or disabling offline NLU.
     * Otherwise any exception from updateNicknames is logged and swallowed, and disableOfflineNlu
     * still runs afterwards.
     */
    public static void saveNickname(String id, String nickname) {
        if (!PermissionUtils.checkPermission(AppContext.getContext(), Manifest.permission.WRITE_CONTACTS)) {
            LogUtils.warn("SetNicknameOperation", "does not have permission to write contacts!");
            return;
        }
        try {
            updateNicknames(id, nickname);
        } catch (Exception e) {
            LogUtils.error("SetNicknameOperation", "save fail: " + e.getLocalizedMessage());
        }
        EngineBridge.getInstance().disableOfflineNlu();
    }

    /**
     * 根据contact id修改联系人
     */
    public static void updateNicknames(String id, String nickname) {
        Context context = AppContext.getContext();
        Uri contentUri = ExtraContacts.Nickname.CONTENT_URI;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        List<Long> rawIds = new ArrayList<>();
        final ContentResolver resolver = context.getContentResolver();
        // The id is matched against RawContacts.CONTACT_ID, so one contact can yield several raw
        // ids, and each is handled in the loop below.
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{String.valueOf(id)}, null);
        // A failed query writes nothing.
        if (null == cursor) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                rawIds.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        // An id with no raw contacts writes nothing.
        if (rawIds.size() <= 0) {
            return;
        }
        for (int i = 0; i < rawIds.size(); i++) {
            ContentProviderOperation.Builder builder;
            ContentValues values = new ContentValues();
            // If a raw contact already has nickname rows, every one of them gets the new value;
            // otherwise a single row is inserted for it, so saving twice does not add a second
            // row.
            if (hasNickname(rawIds.get(i))) {
                // The nickname rows are selected by raw contact id, as in hasNickname.
                builder = ContentProviderOperation.newUpdate(contentUri)
                        .withSelection("raw_contact_id=?", new String[]{String.valueOf(rawIds.get(i))});
                values.put("data1", nickname);
                builder.withValues(values);
                operations.add(builder.build());
            } else {
                builder = ContentProviderOperation.newInsert(contentUri);
                values.put("raw_contact_id", rawIds.get(i));
                values.put("data1", nickname);
                builder.withValues(values);
                operations.add(builder.build());
            }
        }
        try {
            // The batch goes to the authority of the nickname URI. A null authority skips it
            // without a log, and remote or apply failures are logged here rather than reaching
            // saveNickname.
            if (operations.size() > 0) {
                String uriAuthority = contentUri.getAuthority();
                if (uriAuthority != null) {
                    context.getContentResolver().applyBatch(uriAuthority, operations);
                }
            }
        } catch (RemoteException | OperationApplicationException e) {
            LogUtils.error("SetNicknameOperation", "getAuthority fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * The first argument is passed on as the contact id that updateNicknames looks up. The call
     * returns at once, and the outcome is not reported back.
     */
    public static void saveNicknameAsync(String raw_id, String data1) {
        ThreadPoolManager.execute(() -> saveNickname(raw_id, data1));
    }

    @Override
    public void onInit() {
    }

    @Override
    public String getName() {
        return "SetNicknameOperation";
    }

    @Override
    public OpEnums.OpState execute() {
        Optional<String> id = instruction.getPayload().getId();
        String nickname = instruction.getPayload().getNickname();
        // A blank nickname, or a missing or empty id, skips the save. STATE_SUCCESS is still
        // returned in every case, because the write happens later on another thread.
        if (!TextUtils.isEmpty(nickname) && id.isPresent() && !TextUtils.isEmpty(id.get())) {
            saveNicknameAsync(id.get(), nickname);
        }
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
