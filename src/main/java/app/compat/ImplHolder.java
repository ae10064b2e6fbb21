/*
 * Chooses one ContextAttacher when the class loads, based on SdkInfo.sdkInt: Api24Impl from 24 up,
 * Api23Impl at 23, DefaultImpl below that; the static attach forwards to the chosen one.
 */
package app.compat;

import android.content.Context;

import app.platform.SdkInfo;

public class ImplHolder {
    public static ContextAttacher delegate;

    static {
        if(SdkInfo.sdkInt >= 24){
            delegate=new Api24Impl();
        }else if(SdkInfo.sdkInt >= 23){
            delegate=new Api23Impl();
        }else {
            delegate=new DefaultImpl();
        }
    }

    public ImplHolder() {
    }

    public static void attach(Context context){
        delegate.attach(context);
    }
}
