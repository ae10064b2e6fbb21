/*
 * Loads, once per process, which app ids are known and which functions and response strategies
 * each supports. It reads the phonecall-device.conf resource and parses it with Typesafe Config.
 * The private constructor reads every entry under the device list path into three maps. The static
 * query methods look up those maps through the lazily created singleton, so the first query
 * triggers loading. Nothing here reloads the maps once the instance exists.
 */
package com.xiaomi.ai.domain.phonecall.common;

import com.typesafe.config.Config;

import com.typesafe.config.ConfigFactory;

import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DeviceConfig {
    /**
     * Volatile, so the double-checked locking in getInstance never lets other threads see a
     * partly constructed instance.
     */
    private static volatile DeviceConfig config = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceConfig.class);

    // 从resource文件读取设备支持的功能
    private static final String DEVICE_CONFIG = "com.xiaomi.ai.domain.phoneCall.devices";
    /**
     * Resource name handed to EdgeUpdatedResourceLoader; the entry list sits under DEVICE_CONFIG
     * inside it.
     */
    private static final String DEVICE_FILE = "phonecall-device.conf";
    private static final String APP_ID_KEY = "app_id";
    private static final String APP_NAME_KEY = "app_name";
    private static final String FUNCTIONS_KEY = "functions";
    private static final String STRATEGY_KEY = "strategies";

    // 设备列表
    private Map<String, DeviceApp> appIdToDevice = new HashMap<>();
    // 设备和功能的对应
    private Map<Function, Set<String>> funcDevices = new HashMap<>();
    // 设备和策略的对应
    private Map<ResponseStrategy, Set<String>> strategyDevices = new HashMap<>();

    /**
     * Each entry may carry app_id, app_name, functions and strategies; all are optional, and
     * missing ones default to empty. An entry with an empty app_id is not recorded as a device,
     * but its functions and strategies are still registered under the empty id. Any exception is
     * logged and stops loading, leaving whatever was put into the maps so far.
     */
    private DeviceConfig() {
        try {
            for (Config value : ConfigFactory.parseReader(new InputStreamReader(EdgeUpdatedResourceLoader.getResourceStream(DEVICE_FILE)))
                    .getConfigList(DEVICE_CONFIG)) {
                String appId = "";
                if(value.hasPath(APP_ID_KEY)) {
                    appId = value.getString(APP_ID_KEY);
                }
                String appName = "";
                if(value.hasPath(APP_NAME_KEY)){
                    appName = value.getString(APP_NAME_KEY);
                }
                if(StringUtils.isNotEmpty(appId)){
                    // 记录设备的基本信息
                    appIdToDevice.put(appId, new DeviceApp(appId, appName, ""));
                }
                // 设备支持的功能
                if (value.hasPath(FUNCTIONS_KEY)) {
                    for (String functionStr : value.getStringList(FUNCTIONS_KEY)) {
                        // Unrecognized function names are skipped instead of failing the load.
                        Function f = Function.fromString(functionStr);
                        if(f == null){
                            continue;
                        }
                        Set<String> devices = funcDevices.get(f);
                        if(devices == null){
                            // A TreeSet keeps ids sorted and drops duplicates, so an app listed
                            // twice for one function is stored once.
                            devices = new TreeSet<>();
                            funcDevices.put(f, devices);
                        }
                        devices.add(appId);
                        LOGGER.info("load app_id:{} app_name:{} function:{}", appId, appName, f.getFunc());
                    }
                }
                // 设备支持的策略
                if (value.hasPath(STRATEGY_KEY)) {
                    for (String strategyStr : value.getStringList(STRATEGY_KEY)) {
                        ResponseStrategy strategy = ResponseStrategy.fromString(strategyStr);
                        Set<String> devices = strategyDevices.get(strategy);
                        if(devices == null){
                            devices = new TreeSet<>();
                            strategyDevices.put(strategy, devices);
                        }
                        devices.add(appId);
                        LOGGER.info("load app_id:{} app_name:{} strategy:{}", appId, appName, strategy.toString());
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("error:{}", e.getMessage());
        }
    }

    /**
     * The constructor catches its own exceptions, so a missing or malformed file gives an instance
     * with empty or partly filled maps rather than a failure.
     */
    public static DeviceConfig getInstance(){
        try{
            if(config == null){
                synchronized (DeviceConfig.class){
                    if(config == null){
                        config = new DeviceConfig();
                    }
                }
            }
            return config;
        }catch (Exception e){
            LOGGER.error("error:{}", e.getMessage());
        }
        return null;
    }

    /**
     * True only for ids that came from an entry with a non-empty app_id.
     */
    public static boolean supportDevice(String appId){
        return getInstance().appIdToDevice.containsKey(appId);
    }

    /**
     * A function listed by no entry maps to null and gives false.
     */
    public static boolean supportFunction(String appId, Function function){
        return getInstance().funcDevices.get(function) != null && getInstance().funcDevices.get(function).contains(appId);
    }

    /**
     * Same lookup as supportFunction, but against the strategy map and with the strategy passed
     * first.
     */
    public static boolean useStrategy(ResponseStrategy strategy, String appId){
        return getInstance().strategyDevices.get(strategy) != null && getInstance().strategyDevices.get(strategy).contains(appId);
    }
}
