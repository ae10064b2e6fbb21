/*
 * Builds command 0x20110, which sends turn-by-turn navigation data for a head-up display as JSON.
 * A caller fills a HUDINFO, attaches it with setHudinfo and can check isValid. preRequest then
 * copies every field into a JSON object, adds an estimated arrival time and time zone, logs the
 * result and stores it as the request's byte data. The two enums list named icon and camera codes.
 */
package net.fennora.carman.sdk_communication.P2C;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.TimeZone;

import net.fennora.carman.sdk_communication.SendCmdProcessor;
import net.fennora.carman.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_PHONE_HUDINFO extends SendCmdProcessor {
    /**
     * status is sent as the raw int, so any value, not only these two, passes through preRequest
     * unchanged.
     */
    public static final int ECP_NAVI_STATUS_ACTIVE  =0;
    public static final int ECP_NAVI_STATUS_INACTIVE=1;

    public ECP_P2C_PHONE_HUDINFO(@NonNull Context context) {
        super(context);
    }

    public HUDINFO hudInfo;
    public void setHudinfo(HUDINFO info) {
        hudInfo = info;
    }
    @Override
    public int getCMD() {
        return 0x20110;
    }

    /**
     * False when no HUDINFO is attached, or when every route field in it is zero or empty.
     */
    public boolean isValid() {
        return hudInfo != null && hudInfo.isValid();
    }

    @Override
    public int preRequest() {
        // Every getter is called on hudInfo without a null check, so a HUDINFO must be attached
        // first, and isValid is the check for that.
        JSONObject req = new JSONObject();
        try {
            req.put("status", hudInfo.getStatus());
            req.put("currentRoad", hudInfo.getCurrentRoad());
            req.put("carDirection", hudInfo.getCarDirection());
            req.put("cameraType",hudInfo.getCameraType());
            req.put("cameraSpeed", hudInfo.getCameraSpeed());
            req.put("cameraDistance", hudInfo.getCameraDistance());
            req.put("naviIcon", hudInfo.getNaviIcon());
            req.put("nextRoad", hudInfo.getNextRoad());
            req.put("roadRemainingDistance", hudInfo.getRoadRemainingDistance());
            req.put("roadRemainingTime",hudInfo.getRoadRemainingTime());
            req.put("destinationRemainingDistance", hudInfo.getDestinationRemainingDistance());
            req.put("destinationRemainingTime",hudInfo.getDestinationRemainingTime());

            TimeZone timeZone = TimeZone.getDefault();
            // The default zone's ID string is sent here, the same zone used to build the calendar
            // below.
            req.put("arriveTimeZone", timeZone.getID());
            // Arrival time is now plus the remaining destination time, taken as seconds. For
            // example, 600 remaining adds 600 seconds, which puts arriveTime 600000 ms past the
            // current time.
            Calendar calendar = Calendar.getInstance(timeZone);
            int remainingTime = hudInfo.getDestinationRemainingTime();
            // Zero or negative remaining time leaves arriveTime at the current moment.
            if (remainingTime > 0) {
                calendar.add(Calendar.SECOND, remainingTime);
            }
            // getTimeInMillis is epoch milliseconds, so the zone affects only the separate
            // arriveTimeZone key, not this number.
            long arrivalTime = calendar.getTimeInMillis();
            req.put("arriveTime", arrivalTime);

            // Sent as 1 for a strong signal and 2 for a weak one, derived from the boolean flag.
            req.put("signalIntensity", hudInfo.getSignalIntensity());
        } catch (JSONException e) {
            L.e("ECP_P2C_PHONE_HUDINFO", e);
        }
        // The full body is logged at debug level before being stored.
        L.d("ECP_P2C_PHONE_HUDINFO", req.toString());
        // getBytes with no charset uses the platform default, which on Android is UTF-8, so road
        // names in any script are encoded that way.
        mCmdBaseReq.setByteData(req.toString().getBytes());
        return 0;
    }

    /**
     * Mutable holder of one navigation snapshot. Its fields are public and the getters and setters
     * only copy them, except signal strength, which is stored as a boolean and read back as a
     * code.
     */
    public static class HUDINFO {
        /**
         * 导航状态
         */
        public int status;
        /**
         * 前方路名
         */
        public String currentRoad;
        /**
         * 车辆方向
         */
        public int carDirection;
        /**
         * 摄像头类型
         */
        public int cameraType;
        /**
         * 线路限制速度
         */
        public int cameraSpeed;
        /**
         * 距离下个摄像头的距离
         */
        public int cameraDistance;
        /**
         * 导航图标
         */
        public int naviIcon;
        /**
         * 下一条道路名称
         */
        public String nextRoad;
        /**
         * 距离下个路口的距离
         */
        public int roadRemainingDistance;
        /**
         * 距离下个路口的剩余时间
         */
        public int roadRemainingTime;
        /**
         * 距离目的地的距离
         */
        public int destinationRemainingDistance;
        /**
         * 剩余总时间
         */
        public int destinationRemainingTime;
        /**
         * 信号强弱
         */
        public boolean signalStrong;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCurrentRoad() {
            return currentRoad;
        }

        public void setCurrentRoad(String currentRoad) {
            this.currentRoad = currentRoad;
        }

        public int getCarDirection() {
            return carDirection;
        }

        public void setCarDirection(int carDirection) {
            this.carDirection = carDirection;
        }

        public int getCameraType() {
            return cameraType;
        }

        public void setCameraType(int cameraType) {
            this.cameraType = cameraType;
        }

        public int getCameraSpeed() {
            return cameraSpeed;
        }

        public void setCameraSpeed(int cameraSpeed) {
            this.cameraSpeed = cameraSpeed;
        }

        public int getCameraDistance() {
            return cameraDistance;
        }

        public void setCameraDistance(int cameraDistance) {
            this.cameraDistance = cameraDistance;
        }

        public int getNaviIcon() {
            return naviIcon;
        }

        public void setNaviIcon(int naviIcon) {
            this.naviIcon = naviIcon;
        }

        public String getNextRoad() {
            return nextRoad;
        }

        public void setNextRoad(String nextRoad) {
            this.nextRoad = nextRoad;
        }

        public int getRoadRemainingDistance() {
            return roadRemainingDistance;
        }

        public void setRoadRemainingDistance(int roadRemainingDistance) {
            this.roadRemainingDistance = roadRemainingDistance;
        }

        public int getRoadRemainingTime() {
            return roadRemainingTime;
        }

        public void setRoadRemainingTime(int roadRemainingTime) {
            this.roadRemainingTime = roadRemainingTime;
        }

        public int getDestinationRemainingDistance() {
            return destinationRemainingDistance;
        }

        public void setDestinationRemainingDistance(int destinationRemainingDistance) {
            this.destinationRemainingDistance = destinationRemainingDistance;
        }

        public int getDestinationRemainingTime() {
            return destinationRemainingTime;
        }

        public void setDestinationRemainingTime(int destinationRemainingTime) {
            this.destinationRemainingTime = destinationRemainingTime;
        }

        public void setSignalIntensity(boolean signalStrong) { this.signalStrong = signalStrong; }

        /**
         * Maps signalStrong to 1 when true and 2 when false. Nothing converts the code back.
         */
        public int getSignalIntensity() { return signalStrong ? 1 : 2; }

        /**
         * Valid when at least one route field is non-empty or non-zero. status and signalStrong
         * are not considered, so a snapshot holding only a status counts as invalid.
         */
        public boolean isValid() {
            return !( TextUtils.isEmpty(currentRoad) && carDirection == 0 &&  cameraType == 0 && cameraSpeed == 0
                    && cameraDistance == 0 && naviIcon == 0 && TextUtils.isEmpty(nextRoad)
                    && roadRemainingDistance == 0 && roadRemainingTime == 0 && destinationRemainingDistance == 0
                    && destinationRemainingTime == 0);
        }
    }

    public enum NAVI_ICON {
        NAVI_ICON_UNDEFINED(0),
        NAVI_ICON_VEHICLE(1),
        NAVI_ICON_LEFT(2),
        NAVI_ICON_RIGHT(3),
        NAVI_ICON_LEFT_FRONT(4),
        NAVI_ICON_RIGHT_FRONT(5),
        NAVI_ICON_LEFT_REAR(6),
        NAVI_ICON_RIGHT_REAR(7),
        NAVI_ICON_TURN_LEFT(8),
        NAVI_ICON_GO_STRAIGHT(9),
        NAVI_ICON_ARRIVE_VIA_POINT(10),
        NAVI_ICON_ENTER_ROUNDABOUT(11),
        NAVI_ICON_EXIT_ROUNDABOUT(12),
        NAVI_ICON_ARRIVE_SERVICE_AREA(13),
        NAVI_ICON_ARRIVE_TOLLGATE(14),
        NAVI_ICON_ARRIVE_DESTINATION(15),
        NAVI_ICON_ENTER_TUNNEL(16),
        NAVI_ICON_PASS_CROSSWALK(17),
        NAVI_ICON_PASS_OVERPASS(18),
        NAVI_ICON_PASS_UNDERGROUND(19),
        ;

        NAVI_ICON(int value) {

        }
    }

    /**
     * Camera kinds, each holding a fixed numeric code from 0 for NAVI_CAMERA_SPEED to 5 for
     * NAVI_CAMERA_EMERGENCY, readable through getValue.
     */
    public enum NAVI_CAMERA {
        /**
         * 前方测速
         */
        NAVI_CAMERA_SPEED(0),
        /**
         * 违章监控
         */
        NAVI_CAMERA_SPY(1),
        /**
         * 摄像头闯红灯
         */
        NAVI_CAMERA_REDLIGHT(2),
        /**
         * 事故多发路段
         */
        NAVI_CAMERA_VIOLATION(3),
        /**
         * 公交专用
         */
        NAVI_CAMERA_BUS(4),
        /**
         * 紧急车道
         */
        NAVI_CAMERA_EMERGENCY(5),
        ;

        int value;
        NAVI_CAMERA(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
