/*
 * Abstract JsbAction base that is also Parcelable, so subclasses must supply the parceling
 * methods.
 */
package com.xiaomi.passport.jsb;

import android.os.Parcelable;

import tf.JsbAction;

public abstract class ParcelablePassportJsbMethod extends JsbAction implements Parcelable {
}
