/*
 * Handles the MCU's request to start screen mirroring. It parses a protobuf MirrorConfig and
 * writes a MirrorConfigRly reply with the adjusted size, fps and encoder into mCmdResp. It then
 * builds an MCUDataConfig for the app side, stores it on the shared MCUMediaDataCache, and only
 * then asks that cache to set up its image reader. A missing or unparsable payload skips all of
 * this and just returns 0.
 */
package net.fennora.carman.sdk_communication.mcu.C2P;

import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;

import net.fennora.carman.ECTinyPlus;
import net.fennora.carman.common.base.MCUDataConfig;
import net.fennora.carman.common.base.MCUMediaDataCache;
import net.fennora.carman.common.base.MainApplication;
import net.fennora.carman.common.base.PresentationImageAvailableListener;
import net.fennora.carman.sdk_communication.IPxcCallback;
import net.fennora.carman.sdk_communication.ReceiveCmdProcessor;
import net.fennora.carman.utils.L;
import net.fennora.carman.utils.SpUtil;

/**
 * MCU 开启投屏 协议
 */
public class MCU_C2P_START_MIRROR extends ReceiveCmdProcessor {
    private static final String TAG = "MCU_C2P_START_MIRROR";
    private static final int CMD = 17301536;

    public MCU_C2P_START_MIRROR(@NonNull IPxcCallback callback) {
        super(callback);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @Override
    public int process() {
        ECTinyPlus.MirrorConfig config = null;
        if (mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0) {
            try {
                config = ECTinyPlus.MirrorConfig.parseFrom(getWrappedData(mCmdBaseReqWithData.getByteData(), mCmdBaseReqWithData.getByteDataLength()));
            } catch (InvalidProtocolBufferException e) {
                L.e(TAG, e);
            }
        }
        L.d(TAG, "receive: " + config + ", length:" + mCmdBaseReqWithData.getByteDataLength());
        if (config != null) {
            int wantWidth = config.getWidth();
            int wantHeight = config.getHeight();
            int wantFps = config.getWantFps();
            int wantQuality = config.getQuality();
            ECTinyPlus.VideoCodecType wantEncode = config.getWantEncoder();
            //宽高需要16对齐
            wantWidth = (wantWidth) & ~0xF;
            wantHeight = (wantHeight) & ~0xF;
            //给MCU的回复
            ECTinyPlus.MirrorConfigRly.Builder build = ECTinyPlus.MirrorConfigRly.newBuilder();
            build.setWidth(wantWidth);
            build.setHeight(wantHeight);
            // fps and encoder are echoed back unchanged, and quality is not part of the reply.
            build.setFps(wantFps);
            build.setEncoder(wantEncode);

            ECTinyPlus.MirrorConfigRly rly = build.build();
            L.d(TAG, "rly: " + rly);
            mCmdResp.setByteData(rly.toByteArray());
            //给APP的投屏请求
            MCUDataConfig dataConfig = new MCUDataConfig();
            dataConfig.width = wantWidth;
            dataConfig.height = wantHeight;
            dataConfig.wantFps = wantFps;
            // Quality is clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
            wantQuality = Math.max(wantQuality, 0);
            wantQuality = Math.min(wantQuality, 100);
            dataConfig.quality = wantQuality;
            dataConfig.screenPhysicsWidth = config.getScreenPhysicsWidth();
            dataConfig.screenPhysicsHeight = config.getScreenPhysicsHeight();
            int dpi = config.getDpi();
            // A dpi of zero or less is computed from the aligned size, passing the short side as
            // width, the long side as height, and a landscape flag. For example, 1280x720 gives
            // width 720, height 1280 and landscape true.
            if (dpi <= 0) {
                int width = Math.min(wantWidth, wantHeight);
                int height = Math.max(wantWidth, wantHeight);
                boolean isLandScape = wantWidth > wantHeight;
                dpi = PresentationImageAvailableListener.calculateDpi("", width, height, isLandScape);
            }
            dataConfig.dpi = dpi;
            // A positive "SP_DPI" value in shared preferences overrides both the sent and the
            // computed dpi, while 0 or an absent value keeps them.
            int finalDpi = SpUtil.getInt(MainApplication.getInstance(), "SP_DPI", 0);
            if (finalDpi > 0) {
                dataConfig.dpi = finalDpi;
                L.d(TAG, " muc debug finalDpi=" + finalDpi);
            }
            L.d(TAG, "mcu lite dpi finalDpi= is: " + dataConfig.dpi);
            MCUMediaDataCache.getInstance().setDataConfig(dataConfig);
            MCUMediaDataCache.getInstance().initImageReader(false);
        }
        return 0;
    }
}
