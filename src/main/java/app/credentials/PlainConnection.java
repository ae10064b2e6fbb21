/*
 * Adds nothing to BaseConnection. Its one constructor passes the config straight to the
 * superclass, so all behaviour comes from there.
 */
package app.credentials;

import app.config.ConnectionConfig;
import app.connection.BaseConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一个扩展 {@link BaseConnection} 的连接类。
 */
public class PlainConnection extends BaseConnection {

    /**
     * 此类的日志记录器。
     */
    public static final Logger logger = LoggerFactory.getLogger(PlainConnection.class);

    /**
     * 构造一个新的连接。
     *
     * @param config 要使用的连接配置。
     */
    public PlainConnection(ConnectionConfig config) {
        super(config);
    }
}
