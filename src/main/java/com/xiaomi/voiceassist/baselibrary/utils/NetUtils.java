/*
 * Sends blocking HTTP and HTTPS requests through HttpURLConnection and returns the response body
 * as text. The status code and any error text go into an HttpResult that the caller supplies.
 * requestAuto decides whether the body is JSON, and dispatchRequest picks requestHttp or
 * requestHttps by the URL scheme. Both request methods build the connection, set default headers
 * and then the caller's headers through setHeaders, write the body for non-GET methods, read the
 * reply and finally call readErrorResponse. I/O failures don't leave the request methods: they are
 * logged, recorded in HttpResult, and an empty string is returned. appendQueryParams is a separate
 * helper for building GET URLs.
 */
package com.xiaomi.voiceassist.baselibrary.utils;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

@Deprecated
public class NetUtils {
    private static final String TAG = "NetUtils";

    /**
     * Each constant's name() is passed unchanged to setRequestMethod. Only GET is treated
     * specially: it sends postData as a query string, while every other constant writes postData
     * as the request body.
     */
    public enum HttpMethod {
        GET,
        POST,
        POST_JSON,
        PUT,
        DELETE
    }

    public static class NameValuePair {
        public String name;
        public String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;

        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Appends each pair as name=value, URL-encoding only the value, as UTF-8, and copying names
     * raw. The separator depends on the URL: with no "?" it adds "?", with a trailing "?" it adds
     * nothing, and otherwise it adds "&". Example: "api?x=1" with (q, "a b") gives
     * "api?x=1&q=a+b", and "api?" with the same pair gives "api?q=a+b". An empty list still adds
     * the separator, so "api" becomes "api?".
     */
    public static String appendQueryParams(String originStr, List<NameValuePair> params)
            throws UnsupportedEncodingException {
        if (originStr == null) {
            throw new NullPointerException("origin is not allowed null");
        }
        StringBuilder pathBuilder = new StringBuilder(originStr);
        int qMarkIndex = originStr.indexOf("?");
        if (qMarkIndex < 0) {
            pathBuilder.append("?");
        } else if (qMarkIndex != originStr.length() - 1) {
            pathBuilder.append("&");
        }
        for (int i = 0; i < params.size(); ++i) {
            if (i != 0) {
                pathBuilder.append("&");
            }
            String name = params.get(i).getName();
            String value = params.get(i).getValue();
            pathBuilder.append(name).append("=").append(URLEncoder.encode(value, "UTF-8"));
        }
        return pathBuilder.toString();
    }

    /**
     * The request methods fill this in. code holds the HTTP status once a response line was read,
     * stays UNSET_CODE (-1) until then, and becomes FALLBACK_CODE (1) when the request fails
     * before any status was stored. message holds an exception message or the server's error body.
     * Call reset() before reusing one instance: a failure before the status line replaces code
     * only when it still equals UNSET_CODE, so a previous status would otherwise survive.
     */
    public static class HttpResult {
        public static int UNSET_CODE = -1;
        public static int FALLBACK_CODE = 1;
        // response code
        public int code;
        // error message
        public String message;

        public HttpResult() {
            code = UNSET_CODE;
        }

        public static int getFallbackCode() {
            return FALLBACK_CODE;
        }

        public void reset() {
            code = UNSET_CODE;
            message = null;
        }

        public int getCode() {
            return this.code;
        }

        public String getMessage() {
            return this.message;
        }

        @Override
        public String toString() {
            return "code = " + code + " msg = " + message;
        }

    }

    /**
     * Read error response when talk is http error
     *
     * @param response http response message
     * @param errorContent buffer read from inputStream
     * @param connection http connection
     */
    public static void readErrorResponse(HttpResult response, String errorContent,
            HttpURLConnection connection) {
        // Only statuses of 400 or above count as errors. A null result or an unset code (-1)
        // returns at once and leaves the error stream unread.
        if (response == null || response.getCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
            return;
        }

        InputStream inputStream = null;
        if (connection != null) {
            inputStream = connection.getErrorStream();
        }
        StringBuffer errorBuffer = new StringBuffer();
        try {
            // The error body is read only when the normal body came back empty. That is the usual
            // case for 4xx and 5xx, because HttpURLConnection.getInputStream throws for those
            // codes. Each line gets a trailing "\n", and the body replaces any exception message
            // already stored.
            if (TextUtils.isEmpty(errorContent) && inputStream != null) {
                BufferedReader errorReader = new BufferedReader(new InputStreamReader(inputStream,
                        StandardCharsets.UTF_8));
                String errorLine;
                while ((errorLine = errorReader.readLine()) != null) {
                    errorBuffer.append(errorLine);
                    errorBuffer.append("\n");
                }
                errorReader.close();
                response.message = errorBuffer.toString();
            }
        } catch (IOException e) {
            LogUtils.logError(TAG, "errorStream: " + e.getLocalizedMessage());
        } finally {
            // The stream is closed here as well, so it is released even when reading failed
            // midway; closing a stream that is already closed has no effect.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtils.logError(TAG, "inputStream close: " + e.getLocalizedMessage());
            }
        }
    }

    public static String sortParams(HttpMethod method, String path,
                                    ArrayList<NameValuePair> paramsList, String ak) {
        // 对params进行排序
        TreeMap<String, String> pstrtreeMap = new TreeMap<>();
        if (paramsList != null) {
            for (NameValuePair param : paramsList) {
                pstrtreeMap.put(param.getName(), param.getValue());
            }
        }

        return null;
    }

    /**
     * Performs one blocking request over HttpURLConnection and returns the body, with "\n" after
     * each line, or "" on failure. Example of a 404: getResponseCode stores 404 in output.code and
     * getInputStream then throws. The IOException branch keeps 404 and stores the exception
     * message. readErrorResponse then replaces that message with the server's error body, and the
     * method returns "".
     */
    public static String requestHttp(String url, Map<String, String> headerMap, String postData,
            HttpMethod method, boolean needJson, HttpResult output) {
        StringBuffer buffer = null;
        HttpURLConnection httpGet = null;
        try {
            if (method == HttpMethod.GET) {
                // For GET, postData is appended after a "?" even when the URL already has a query.
                // Pass a URL without one, or build the URL with appendQueryParams and leave
                // postData empty.
                if (!TextUtils.isEmpty(postData)) {
                    url = url + "?" + postData;
                }
                URL u = new URL(url);
                httpGet = (HttpURLConnection) u.openConnection();
                httpGet.setRequestMethod(method.name());
                // GET always declares a JSON content type, whatever needJson says. setHeaders runs
                // after the defaults, so a caller header with the same name replaces them.
                httpGet.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                httpGet.setRequestProperty("user-agent", DeviceUtils.getUserAgent());
                setHeaders(headerMap, httpGet);
                httpGet.setDoInput(true);
            } else {
                URL u = new URL(url);
                httpGet = (HttpURLConnection) u.openConnection();
                httpGet.setRequestMethod(method.name());
                httpGet.setRequestProperty("accept", "*/*");
                httpGet.setRequestProperty("connection", "Keep-Alive");
                if (needJson) {
                    httpGet.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                }
                httpGet.setRequestProperty("user-agent", DeviceUtils.getUserAgent());
                setHeaders(headerMap, httpGet);

                httpGet.setDoInput(true);
                httpGet.setDoOutput(true);

                // The body must be written before getResponseCode, which sends the request. A null
                // body is sent as zero bytes, so PUT and DELETE still open an output stream.
                OutputStream os = httpGet.getOutputStream();
                if (postData == null) {
                    postData = "";
                }
                os.write(postData.getBytes());
                os.flush();
                os.close();
            }

            // The status is stored before the body is read, so if only the body read fails, the
            // catch blocks below keep the real status instead of the fallback.
            int statusCode = httpGet.getResponseCode();
            LogUtils.logDebug(TAG, "httpsRequest: statusCode = " + statusCode);
            if (output != null) {
                output.code = statusCode;
            }
            // The buffer is created only after a status arrived, so a null buffer at the end means
            // the request failed earlier and the result is "".
            buffer = new StringBuffer();
            try (BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(httpGet.getInputStream(), StandardCharsets.UTF_8))) {
                LogUtils.logDebug(TAG, "header: " + httpGet.getHeaderField("Date"));
                String bufferLine;
                while ((bufferLine = bufferedReader.readLine()) != null) {
                    buffer.append(bufferLine);
                    buffer.append("\n");
                }
            }
        } catch (SocketTimeoutException e) {
            LogUtils.logErrorWithThrowable(TAG, "SocketTimeoutException", e);
            if (output != null) {
                output.message = e.getMessage();
                // A failure before any status arrives, such as a connect timeout, turns UNSET_CODE
                // into FALLBACK_CODE, so callers can tell a transport failure (1) from an HTTP
                // error (400 or more). A status already stored is kept.
                output.code = output.code == HttpResult.UNSET_CODE ? HttpResult.getFallbackCode()
                        : output.code;
            }
        } catch (IOException e) {
            LogUtils.logErrorWithThrowable(TAG, "IOException: " + e.toString(), e);
            if (output != null) {
                output.message = e.getMessage();
                output.code = output.code == HttpResult.UNSET_CODE ? HttpResult.getFallbackCode()
                        : output.code;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtils.logErrorWithThrowable(TAG, "Request ArrayIndexOutOfBoundsException: "
                    + e.toString(), e);
            if (output != null) {
                output.message = e.getMessage();
                output.code = output.code == HttpResult.UNSET_CODE ? HttpResult.getFallbackCode()
                        : output.code;
            }
        }
        String responseContent = "";
        if (buffer != null) {
            responseContent = buffer.toString();
        }
        // Runs on every path, failures included, and does nothing unless output holds a status of
        // 400 or more.
        readErrorResponse(output, responseContent, httpGet);
        return responseContent;
    }

    /**
     * Same flow as requestHttp, but on an HttpsURLConnection. The cast holds only for https URLs,
     * which dispatchRequest ensures by checking the scheme before calling this.
     */
    public static String requestHttps(String urlString, Map<String, String> headerMap,
            String postData, HttpMethod method, boolean needJson, HttpResult output) {
        StringBuffer buffer = null;
        HttpsURLConnection urlConnection = null;
        try {
            if (method == HttpMethod.GET) {
                if (!TextUtils.isEmpty(postData)) {
                    urlString = urlString + "?" + postData;
                }
                URL url = new URL(urlString);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod(method.name());
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                urlConnection.setRequestProperty("user-agent", DeviceUtils.getUserAgent());
                setHeaders(headerMap, urlConnection);

                urlConnection.setDoInput(true);
            } else {
                URL url = new URL(urlString);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod(method.name());
                urlConnection.setRequestProperty("accept", "*/*");
                urlConnection.setRequestProperty("connection", "Keep-Alive");
                if (needJson) {
                    urlConnection.setRequestProperty("Content-Type",
                            "application/json; charset=utf-8");
                }
                urlConnection.setRequestProperty("user-agent", DeviceUtils.getUserAgent());
                setHeaders(headerMap, urlConnection);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                OutputStream os = urlConnection.getOutputStream();
                if (postData == null) {
                    postData = "";
                }
                os.write(postData.getBytes());
                os.flush();
                os.close();
            }

            int statusCode = urlConnection.getResponseCode();
            LogUtils.logDebug(TAG, "httpsRequest: statusCode = " + statusCode);
            if (output != null) {
                output.code = statusCode;
            }

            buffer = new StringBuffer();
            try (BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8))) {
                LogUtils.logDebug(TAG, "header: " + urlConnection.getHeaderField("Date"));
                String bufferLine;
                while ((bufferLine = bufferedReader.readLine()) != null) {
                    buffer.append(bufferLine);
                    buffer.append("\n");
                }
            }

        } catch (SocketTimeoutException e) {
            LogUtils.logErrorWithThrowable(TAG, "SocketTimeoutException", e);
            if (output != null) {
                output.message = e.getMessage();
                output.code = output.code == HttpResult.UNSET_CODE ? HttpResult.getFallbackCode()
                        : output.code;
            }
        } catch (IOException e) {
            LogUtils.logErrorWithThrowable(TAG, "IOException: " + e.toString(), e);
            if (output != null) {
                output.message = e.getMessage();
                output.code = output.code == HttpResult.UNSET_CODE ? HttpResult.getFallbackCode()
                        : output.code;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtils.logErrorWithThrowable(TAG, "Request ArrayIndexOutOfBoundsException: "
                    + e.toString(), e);
            if (output != null) {
                output.message = e.getMessage();
                output.code = output.code == HttpResult.UNSET_CODE ? HttpResult.getFallbackCode()
                        : output.code;
            }
        }

        String responseContent = "";
        if (buffer != null) {
            responseContent = buffer.toString();
        }
        readErrorResponse(output, responseContent, urlConnection);

        return responseContent;
    }

    /**
     * Applies each entry with setRequestProperty, which replaces any earlier value for the same
     * key, so the caller's map overrides the defaults set before this call. A null or empty map
     * changes nothing. This has to run before the connection connects.
     */
    public static void setHeaders(Map<String, String> headerMap, HttpURLConnection httpGet) {
        if (headerMap != null && !headerMap.isEmpty()) {
            Set<Entry<String, String>> entrySet = headerMap.entrySet();
            for (Entry<String, String> entry : entrySet) {
                httpGet.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * needJson is true only when postData parses as a JSON object. Any exception from the parse,
     * including one for a null or array body, leaves it false, so a body like "[1,2]" goes out
     * without the JSON content type on non-GET methods.
     */
    public static String requestAuto(String requestUrl, Map<String, String> headerMap,
            String postData, HttpMethod httpMethod, HttpResult output) {
        boolean verifyPostData = false;
        try {
            JSONObject object = new JSONObject(postData);
            verifyPostData = true;
        } catch (Exception e) {
        }
        return dispatchRequest(requestUrl, headerMap, postData, httpMethod, verifyPostData, output);
    }

    /**
     * distinguish http or https request
     * @param requestUrl request url
     * @param headerMap request header
     * @param postData request body
     * @param httpMethod request method, GET, PUT, POST, etc.
     * @param needJson request body is json format or not
     * @param output {@link HttpResult}
     * @return response content string
     */
    public static String dispatchRequest(String requestUrl, Map<String, String> headerMap,
            String postData, HttpMethod httpMethod, boolean needJson, HttpResult output) {
        String result = "";
        LogUtils.logError(TAG, "response=" + output);
        try {
            URL url = new URL(requestUrl);
            // The scheme alone picks the transport. A URL with any other scheme, such as ftp,
            // makes no request and returns "", and a malformed URL is logged and also returns "".
            // In both cases output is left untouched.
            String protocol = url.getProtocol().toLowerCase();
            if ("https".equals(protocol)) {
                result = requestHttps(requestUrl, headerMap, postData, httpMethod, needJson,
                        output);
            } else if ("http".equals(protocol)) {
                result = requestHttp(requestUrl, headerMap, postData, httpMethod, needJson, output);
            }
        } catch (MalformedURLException e) {
            LogUtils.logErrorWithThrowable(TAG, "MalformedURLException: " + e.toString(), e);
        }
        return result;
    }
}
