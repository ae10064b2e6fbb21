package com.xiaomi.ai.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.jalririx.common.utils.LogUtils;

import com.xiaomi.ai.core.EnvUrls;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.ContextHolder;
import util.DigestUtil;
import util.IconLoader;

public class CertManager {
    public boolean started = false;
    public List<CertMngListener> listeners = new ArrayList<>();

    public int failureCount = 0;

    public int aivsVersion;
    public String appId;
    public String deviceId;
    public String certDir;
    public int env;

    public long nextRefreshTime;
    public long lastRefreshTime;
    public int intervalDays;
    public Handler handler;

    public HandlerThread handlerThread;
    public OkHttpClient httpClient;
    public Context context;

    public final MediaType jsonMediaType = MediaType.g("application/json; charset=utf-8");

    public static volatile CertManager instance;

    public static CertManager getInstance(){
        if (instance == null) {
            synchronized (CertManager.class) {
                if (instance == null) {
                    instance = new CertManager();
                }
            }
        }
        return instance;
    }

    public static X509Certificate parseCertificate(String certPem) throws CertificateException {

        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        InputStream inputStream = new ByteArrayInputStream(certPem.getBytes());
        return (X509Certificate) factory.generateCertificate(inputStream);
    }

    public synchronized void start4(Context context, String appid, String deviceId, int env, String path) {

        LogUtils.warn("certManager", "start: start called!");
        if (started) {
            LogUtils.info("certManager", "already started, ignore.");
            return;
        }

        handlerThread = new HandlerThread("CertMngThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        updateParams(context, appid, deviceId, env, path);
        handler.postDelayed(periodicTask, 30000);
        started = true;
    }

    public final void updateParams(Context context, String appid, String deviceId, int env, String path) {
        LogUtils.info("certManager", "updateParams....");
        LogUtils.info("certManager", "appid="+appid+",\n deviceid="+deviceId+",\n env="+env+",\n path="+path);
        this.context = context;
        aivsVersion = IconLoader.getVersion();
        this.appId = appid;
        this.deviceId = deviceId;
        this.certDir = path;
        this.env = env;

        this.intervalDays = loadIntPref("cert_refresh_interval", 30);

        // refresh info
        this.lastRefreshTime = loadLongPref("cert_last_refresh_time",
                0);
        this.nextRefreshTime = loadLongPref("cert_next_refresh_time",
                0);

        failureCount = loadIntPref("cert_failure_time", 0);

        LogUtils.debug("certManager", "interval="+intervalDays+", lastrefresh="+lastRefreshTime+", nextrefresh="+nextRefreshTime);

        // check preference value
        if (lastRefreshTime != 0 && nextRefreshTime!= 0) {
            long diff = nextRefreshTime-lastRefreshTime;
            if (diff > TimeUnit.DAYS.toMillis(365) || diff < TimeUnit.DAYS.toMillis(1)) {
                ContextHolder.saveString(this.context, "aivs_user_data.xml", "cert_last_refresh_time",
                        String.valueOf(0));
                ContextHolder.saveString(this.context, "aivs_user_data.xml", "cert_next_refresh_time",
                        String.valueOf(0));
                this.lastRefreshTime = 0;
                this.nextRefreshTime = 0;
                LogUtils.info("certManager", "Abnormal refresh time, reset last to"+lastRefreshTime+", reset next to "+nextRefreshTime );
            }
        }

        this.httpClient = createRootCertClient("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");
        LogUtils.debug("certManager", "mcertdir: " + certDir);
    }

    public static OkHttpClient createRootCertClient(String rootCertPem) {
        try {
            // 解析根证书 PEM
            X509Certificate rootCert = parseCertificate(rootCertPem);

            // 创建一个 KeyStore，仅信任自定义的根证书
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null); // 创建空 KeyStore
            trustStore.setCertificateEntry("miroot", rootCert);

            // 创建一个 TrustManager，使用自定义 KeyStore
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);

            // 初始化 SSLContext
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

            // 创建 OkHttpClient，设置自定义的 SSLSocketFactory 和信任的证书
            return new OkHttpClient.Builder()
                    .Q(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0])
                    .b();
        } catch (Exception e){
            LogUtils.warn("certManager",
                    "createCustomRootCertificateClient: Failed to create OkHttpClient with custom root certificate, use default."+
                            LogUtils.stackTrace(e));
            return new OkHttpClient.Builder().b();
        }
    }



    public final void checkCertRefresh() {
        if (System.currentTimeMillis() > nextRefreshTime) {
            LogUtils.info("certManager", "checkCertRefresh: need refresh. ts: "+ System.currentTimeMillis());
            notifyStatus(CertMngListener.CertStatus.CHECK_DONE_NEED_REQUEST);
            // if need refresh
            handler.post(this::requestCertRefresh);
        } else {
            notifyStatus(CertMngListener.CertStatus.CHECK_DONE_NO_REQUEST);
            LogUtils.info("certManager", "checkCertRefresh: not time to refresh, skip. ts: "+ System.currentTimeMillis());
        }
    }

    public final void onRequestFailure() {
        notifyStatus(CertMngListener.CertStatus.REQUEST_FAIL);
        if (failureCount < 3) {
            failureCount += 1;
            ContextHolder.saveString(context, "aivs_user_data.xml", "cert_failure_time",
                    Integer.toString(failureCount));

            handler.removeCallbacks(periodicTask);
            handler.postDelayed(periodicTask, TimeUnit.MINUTES.toMillis(30));
        } else {
            LogUtils.warn("certManager", "has failed too many times, check "+intervalDays+" days later.");
            updateRefreshTimes();
            failureCount = 0;
            ContextHolder.saveString(context, "aivs_user_data.xml", "cert_failure_time",
                    Integer.toString(failureCount));
        }
    }

    public final void requestCertRefresh() {
        LogUtils.info("certManager", "requestCertRefresh: start to request."  );
        String userAgent = "aivs/" + aivsVersion +"("
            +"aid:"+appId+"; "
            +"did:"+deviceId+")";
        String expires = String.valueOf(System.currentTimeMillis());

        String userAgentHash = DigestUtil.hexDigest("MD5",
                (
                    "sdk=aivs"+aivsVersion+appId+deviceId
                    +":expires="+expires).getBytes()
        );
        RequestBody body;
        try {
            body = RequestBody.d(jsonMediaType, buildLocalCertJson());
        } catch (JsonProcessingException e){
            LogUtils.error("certManager", LogUtils.stackTrace(e));
            return;
        }

        LogUtils.debug("certManager", "User-Agent:"+userAgent);
        LogUtils.debug("certManager", "Expires:"+expires);
        LogUtils.debug("certManager", "Authorization:"+userAgentHash);
        LogUtils.debug("certManager", "env:"+env);
        LogUtils.debug("certManager", "url:"+ EnvUrls.urlOf(env));
        Request request = new Request.Builder()
                .k(EnvUrls.urlOf(env))
                .a("User-Agent", userAgent)
                .a("Expires", expires)
                .a("Authorization", userAgentHash)
                .h(body)
                .b();

        try (Response response = httpClient.b(request).execute()) {
            if (response == null){
                LogUtils.warn("certManager","requestCertRefresh: response is null.");
            } else if (response.w()) {
                LogUtils.info("certManager","requestCertRefresh: get response." );
                parseResponse(response);
            } else {
                LogUtils.warn("certManager", "requestCertRefresh: Unsuccessful response: " + response.n());
                onRequestFailure();
            }
        } catch (IOException e) {
            LogUtils.error("certManager", "requestCertRefresh: network connect failed.\n"+ LogUtils.stackTrace(e));
            onRequestFailure();
        }
    }

    public final void parseResponse(Response response) throws IOException {
        String str = response.a().A();
        LogUtils.debug("certManager", "parseResponse: Response: " + str);

        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode node = objectMapper.readTree(str);

        if (node.has("code") || !node.has("updated") ||
                !node.has("invalid")) {
            LogUtils.warn("certManager", "parseResponse: unsuccessful. code: "
                    + node.path("code").asText()
                    + ", has updated: "
                    + node.has("updated")
                    + ", has invalid: "
                    + node.has("invalid"));
            onRequestFailure();
            return;
        } else {
            failureCount = 0;
            ContextHolder.saveString(context, "aivs_user_data.xml", "cert_failure_time",
                    Integer.toString(failureCount));
            if (node.has("interval")) {
                updateInterval(node.get("interval").asInt());
            }
        }

        List<CertUpdate> updateCerts = new ArrayList<>();
        for (JsonNode part : node.get("updated")) {
            if (verifyUpdatedCert(part)) {
                updateCerts.add(new CertUpdate(part.get("name").asText(),
                        part.get("summary").asText(),
                        part.get("content").asText()));
            } else {
                LogUtils.warn("certManager", "parseResponse: update cert verification failed:"+part.get("name").asText());
            }
        }
        saveCerts(updateCerts);

        List<CertInfo> invalidCerts = new ArrayList<>();
        for (JsonNode part : node.get("invalid")) {
            if (verifyInvalidCert(part)) {
                invalidCerts.add(new CertInfo(part.get("name").asText(),
                        part.get("summary").asText()));
            } else {
                LogUtils.warn("certManager", "parseResponse: invalid cert verification failed:"+part.get("name").asText());
            }
        }
        deleteInvalidCerts(invalidCerts);
        updateRefreshTimes();

        notifyStatus(updateCerts.isEmpty()
                && invalidCerts.isEmpty() ?
                CertMngListener.CertStatus.REQUEST_DONE_NO_UPDATE:
                CertMngListener.CertStatus.REQUEST_DONE_NEED_UPDATE
        );
    }

    public final boolean verifyUpdatedCert(JsonNode part) {
        boolean nameVerify = isPlainFileName(part.get("name").asText());
        boolean hashVerify = part.get("summary").asText().equals(
                DigestUtil.hexDigest("MD5",
                        part.get("content").asText().getBytes())
        );
        return nameVerify && hashVerify;
    }

    public final boolean verifyInvalidCert(JsonNode part) {
        boolean nameVerify = isPlainFileName(part.get("name").asText());
        if (!nameVerify) {
            return false;
        }
        boolean hashVerify = part.get("summary").asText().equals(
                computeFileMd5(certDir + File.separator+part.get("name").asText()));
        return nameVerify && hashVerify;
    }

    public final void deleteInvalidCerts(List<CertInfo> invalidCerts) {
        LogUtils.info("certManager", "delete invalid certs." );
        File certDirectory = new File(certDir);
        if (!certDirectory.exists()) {
            LogUtils.warn("certManager", "no such directory: "+certDirectory+", ignore.");
        }
        for (CertInfo certInfo : invalidCerts) {
            String name = certInfo.getName();
            if (!isPlainFileName(name)) {
                LogUtils.warn("certManager", "deleteInvalidCerts: invalid cert name: " + name);
                continue;
            }
            deleteFile(certDir + File.separator + name);
        }
    }

    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty()
                && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0
                && name.indexOf(File.separatorChar) < 0;
    }

    public final void saveCerts(List<CertUpdate> updateCerts) {
        LogUtils.info("certManager", "save certs." );
        File dir = new File(certDir);
        if (!dir.exists()) {
            boolean created = dir.mkdirs();
            if (!created) {
                LogUtils.info("certManager", "saveCerts: Failed to create directory: " + dir);
                return;
            } else {
                LogUtils.info("certManager", "saveCerts: Directory created: " + dir);
            }
        }
        for (CertUpdate certUpdate : updateCerts) {
            String name = certUpdate.getName();
            String content = certUpdate.getContent();
            if (!isPlainFileName(name)) {
                LogUtils.warn("certManager", "saveCerts: invalid cert name: " + name);
                continue;
            }
            writeFile(dir + File.separator + name, content);
        }
    }

    public final void notifyStatus(CertMngListener.CertStatus status) {
        LogUtils.info("certManager", "notifyStatus:"+ statusName(status));
        handler.post(() -> this.dispatchStatus(status));
    }

    private void dispatchStatus(CertMngListener.CertStatus s) {
        LogUtils.info("certManager", "send certmng status: " +statusName(s));
        List<CertMngListener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (CertMngListener listener : snapshot) {
            listener.onCertStatus(s);
        }
    }

    public String statusName(CertMngListener.CertStatus s) {
        switch (s){
            case CHECK_DONE_NEED_REQUEST:
                return "CHECK_DONE_NEED_REQUEST";
            case CHECK_DONE_NO_REQUEST:
                return "CHECK_DONE_NO_REQUEST";
            case REQUEST_FAIL:
                return "REQUEST_FAIL";
            case REQUEST_DONE_NO_UPDATE:
                return "REQUEST_DONE_NO_UPDATE";
            case REQUEST_DONE_NEED_UPDATE:
                return "REQUEST_DONE_NEED_UPDATE";
            default:
                return "INVALID";
        }
    }

    public final void updateInterval(int newInterval) {
        LogUtils.info("certManager", "updateInterval: get interval:"+newInterval);
        if (newInterval > 365 || newInterval < 1) {
            LogUtils.warn("certManager", "invalid interval value:"+newInterval);
            return;
        }
        this.intervalDays = newInterval;
        ContextHolder.saveString(context, "aivs_user_data.xml", "cert_refresh_interval", Integer.toString(newInterval));
    }

    public final void updateRefreshTimes() {
        long now = System.currentTimeMillis();
        ContextHolder.saveString(context, "aivs_user_data.xml", "cert_last_refresh_time",
                String.valueOf(now));
        this.lastRefreshTime = now;
        LogUtils.debug("certManager", "last refresh time updated to "+lastRefreshTime);
        // 在(In)[days-days/6,days+days/6]中选取
        Random random = new Random();
        long newNextRefresh = (long) (lastRefreshTime+intervalDays*TimeUnit.DAYS.toMillis(1)-
                intervalDays*TimeUnit.DAYS.toMillis(1)/6+random.nextFloat()*intervalDays* (float)
                        TimeUnit.DAYS.toMillis(1)/3);
        this.nextRefreshTime = newNextRefresh;
        ContextHolder.saveString(context, "aivs_user_data.xml", "cert_next_refresh_time",
                String.valueOf(nextRefreshTime));
        LogUtils.debug("certManager", "next refresh time updated to "+nextRefreshTime);
    }

    /**
     * @param listener Observer object
     * @param type 0 replaces listeners with the same token, 1 keeps an existing listener with the same token;
     *             other values are ignored.
     * @Description : register CertMngListener
     */
    public synchronized void registerListener(CertMngListener listener, int type) {
        if (listener.getToken() == null || listener.getToken().isEmpty()) {
            LogUtils.error("certManager", "listener token invalid, ignore.");
            return;
        } else {
            switch (type) {
                case 0:
                    cancelListener(listener.getToken());
                    break;
                case 1:
                    if (hasListenerWithToken(listener.getToken())) {
                        return;
                    }
                    break;
                default:
                    LogUtils.warn("certManager", "undefined type, ignore.");
                    return;
            }
        }
        LogUtils.debug("certManager",  "register certlistener:" + listener+",token:"+listener.getToken());
        listeners.add(listener);
    }

    public synchronized void cancelListener(String token){
        Iterator<CertMngListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            CertMngListener l = iterator.next();
            if (l.getToken().equals(token)) {
                LogUtils.info("certManager", "cancel certlistener: "+l+",token: "+l.getToken());
                iterator.remove();
            }
        }
    }

    public final synchronized boolean hasListenerWithToken(String token) {
        for (CertMngListener l : listeners){
            if (l.getToken().equals(token)) return true;
        }
        return false;
    }

    public final void deleteFile(String path) {
        LogUtils.debug("certManager", "delete file: "+path);
        File file = new File(path);
        file.delete();
    }

    public final int loadIntPref(String name, int defaultVal) {
        String refreshInterval =
                ContextHolder.getString(context, "aivs_user_data.xml", name);
        int result;
        if (!TextUtils.isEmpty(refreshInterval)) {
            try {
                result = Integer.parseInt(refreshInterval);
            } catch (Exception e) {
                LogUtils.error("certManager", LogUtils.stackTrace(e));
                result = -1;
            }
        } else {
            result = defaultVal;
            ContextHolder.saveString(context, "aivs_user_data.xml", name,
                    Integer.toString(result));
        }
        return result;
    }

    public final long loadLongPref(String name, long defaultVal) {
        String from =
                ContextHolder.getString(context, "aivs_user_data.xml", name);
        long result;
        if (!TextUtils.isEmpty(from)) {
            try {
                result = Long.parseLong(from);
            } catch (Exception e) {
                LogUtils.error("certManager", LogUtils.stackTrace(e));
                result = -1;
            }
        } else {
            result = defaultVal;
            ContextHolder.saveString(context, "aivs_user_data.xml", name,
                    String.valueOf(result));
        }
        return result;
    }

    // Builds a JSON array of the local cert files with their MD5 summaries.
    public final String buildLocalCertJson() throws
            JsonProcessingException {
        File dir = new File(certDir);
        ObjectMapper obm = new ObjectMapper();
        JsonNodeFactory nodeFactory = obm.getNodeFactory();
        ArrayNode obj = nodeFactory.arrayNode();
        if (!dir.exists() || !dir.isDirectory()) {
            return "[]";
        }
        String[] paths = dir.list();
        if (paths == null) {
            LogUtils.info("certManager", "no local cert file.");
            return "[]";
        }
        for (String fileName : paths) {
            LogUtils.debug("certManager", "file:"+fileName+", md5:"
                    +computeFileMd5(dir.getAbsolutePath()+ File.separator+fileName));
            CertInfo partOfCertList = new CertInfo(fileName,
                    computeFileMd5(dir.getAbsolutePath()+
                            File.separator+fileName));
            ObjectNode cert = nodeFactory.objectNode();
            cert.put("name", partOfCertList.getName());
            cert.put("summary", partOfCertList.getSummary());
            obj.add(cert);
        }
        return obm.writeValueAsString(obj);
    }

    public static byte[] readFileBytes(String path) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(path)) {
            // 创建ByteArrayOutputStream以便将读取的字节内容存入内存
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                // 从FileInputStream读取字节并写入ByteArrayOutputStream
                while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
                // 返回读取的字节数组
                return byteArrayOutputStream.toByteArray();
            }
        } // finally 块中的资源会按词法相反的顺序（后进先出）自动关闭
    }

    public final String computeFileMd5(String path) {
        String md5 = "";
        try {
            md5 = DigestUtil.hexDigest("MD5", readFileBytes(path));
        } catch (IOException e) {
            LogUtils.error("certManager", LogUtils.stackTrace(e));
        }
        return md5;
    }

    // Runs the refresh check, then schedules itself again a day later.
    public Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            triggerCertCheck();
            LogUtils.info("certManager", "periodicCheck done, next check time:"+nextRefreshTime);
            handler.postDelayed(periodicTask, TimeUnit.DAYS.toMillis(1));
        }
    };

    void triggerCertCheck(){
        checkCertRefresh();
    }

    public static void writeFile(String fileName, String content) {
        try (FileWriter writer = new FileWriter(fileName)) {
            writer.write(content);
            LogUtils.info("certManager", "File saved successfully: " + fileName);
        } catch (IOException e) {
            LogUtils.info("certManager", "Error saving file: " + fileName);
            e.printStackTrace();
        }
    }

    public interface CertMngListener{
        void onCertStatus(CertStatus certStatus);
        String getToken();

        enum CertStatus {
             CHECK_DONE_NO_REQUEST, CHECK_DONE_NEED_REQUEST, REQUEST_FAIL,
             REQUEST_DONE_NEED_UPDATE, REQUEST_DONE_NO_UPDATE
        }

    }

    public static class CertInfo {
        public String name;
        public String summary;

        @JsonCreator
        public CertInfo(
                @JsonProperty("name") String name, @JsonProperty("summary") String summary) {
            this.name = name;
            this.summary = summary;
        }

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public CertInfo() {}
    }

    public static class CertUpdate {
        public String name;
        public String content;

        @JsonCreator
        public CertUpdate(@JsonProperty("name") String name,
                @JsonProperty("summary") String summary,
                @JsonProperty("content") String content) {
            this.name = name;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
        }
    }

}
