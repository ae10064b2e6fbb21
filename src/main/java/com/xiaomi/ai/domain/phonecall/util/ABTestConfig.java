/*
 * Assigns a request to an A/B test group using a HOCON config read with Typesafe Config. load
 * fills the divisor, version, bucket-to-group map and two whitelists. getTestGroup then checks, in
 * order, the device id's length, whether a divisor was loaded, the device whitelist and the user
 * whitelist. Finally it turns the device id's last four hex digits into a bucket and looks that
 * bucket up in the map. Until load succeeds the divisor stays -1, and every request gets DEFAULT.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.typesafe.config.Config;

import com.typesafe.config.ConfigFactory;

import com.xiaomi.ai.domain.phonecall.common.PhoneCallRequestEnv;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;


public class ABTestConfig {
    private static final String CFG_PREFIX =
            "com.xiaomi.ai.domain.phonecall.abtest.";


    /**
     * -1 means no config was loaded, and getTestGroup returns DEFAULT while it holds, even for
     * whitelisted ids.
     */
    private int deviceIdDivisor = -1;

    private int version = -1;

    /**
     * Maps a bucket number to a group. A bucket listed by several groups keeps the group parsed
     * last, and a bucket not listed falls back to DEFAULT.
     */
    private Map<Integer, ABTestGroupType> bucketGroupMapping = new HashMap<>();

    private Set<String> whiteListUserIds = new HashSet<>();

    private Set<String> whiteListDeviceIds = new HashSet<>();
    public ABTestGroupType getTestGroup(PhoneCallRequestEnv requestEnv) {
        if (requestEnv == null) {
            return ABTestGroupType.DEFAULT;
        }

        String deviceId = requestEnv.getDeviceId();
        String userId = requestEnv.getUserId();

        // Device ids shorter than 30 characters, null and empty included, get DEFAULT before
        // either whitelist is checked.
        if (deviceId == null || deviceId.isEmpty() || deviceId.length() < 30) {
            return ABTestGroupType.DEFAULT;
        }

        if (deviceIdDivisor == -1) {
            return ABTestGroupType.DEFAULT;
        }

        if (isWhiteListDeviceId(deviceId)) {
            return ABTestGroupType.WHITE_LIST;
        }

        if (userId != null) {
            if (isWhiteListUserId(userId)) {
                return ABTestGroupType.WHITE_LIST;
            }
        }


        // Example: an id ending in 00ff gives sfx 255, and with divisor 100 the bucket is 55. Four
        // hex digits cap sfx at 65535, and a suffix that is not hex makes parseLong throw
        // NumberFormatException.
        String suffix = deviceId.substring(deviceId.length() - 4);

        long sfx = Long.parseLong(suffix, 16);


        int bucket = (int) (sfx % deviceIdDivisor);

        if (bucketGroupMapping.containsKey(bucket)) {
            return bucketGroupMapping.get(bucket);
        }


        return ABTestGroupType.DEFAULT;
    }

    public int getVersion() {
        return version;
    }

    public boolean isWhiteListDeviceId(String deviceId) {
        return whiteListDeviceIds.contains(deviceId);
    }


    public boolean isWhiteListUserId(String userId) {
        return whiteListUserIds.contains(userId);
    }

    /**
     * divisor, version, testGroups and both whitelist keys are required, so a missing one makes
     * the getter throw. Results are added to the existing map and sets, which are not cleared
     * first.
     */
    public void load(InputStream is) {
        try {
            Config cfg = ConfigFactory.parseReader(new InputStreamReader(is));

            deviceIdDivisor = cfg.getInt(CFG_PREFIX + "divisor");
            version = cfg.getInt(CFG_PREFIX + "version");


            for (Config testGroup : cfg.getConfigList(CFG_PREFIX + "testGroups")) {
                String groupName = testGroup.getString("name");
                ABTestGroupType groupType = ABTestGroupType.fromString(groupName);
                if (groupType == null) {
                    continue;
                }
                String bucketStr = testGroup.getString("buckets");
                // Whitespace is stripped first, so buckets "0-9, 20" becomes 0-9,20 and maps
                // buckets 0 through 9 and 20 to the group. Ranges are inclusive.
                bucketStr = bucketStr.replaceAll("\\p{Space}", "");
                if (bucketStr.isEmpty()) {
                    continue;
                }

                String[] fragments = bucketStr.split(",");
                for (String fragment : fragments) {

                    if (fragment.contains("-")) {
                        int start = Integer.parseInt(fragment.split("-")[0]);
                        int end = Integer.parseInt(fragment.split("-")[1]);

                        for (int i = start; i <= end; ++i) {
                            bucketGroupMapping.put(i, groupType);
                        }

                    } else {
                        int idx = Integer.parseInt(fragment);
                        bucketGroupMapping.put(idx, groupType);
                    }


                }
            }

            whiteListDeviceIds.addAll(cfg.getStringList(CFG_PREFIX + "whiteListDeviceIds"));
            whiteListUserIds.addAll(cfg.getStringList(CFG_PREFIX + "whiteListUserIds"));


        } catch (Exception e) {
            throw e;
        }

    }

    public void setVersion(int version) {
        this.version = version;
    }

}
