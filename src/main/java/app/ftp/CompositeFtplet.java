/*
 * Passes FTP events on to the named FtpletHandler instances held in handlers. Each dispatch method
 * walks the map's entries in iteration order and returns the first result that is not
 * FtpletResult.DEFAULT, counting a null result as DEFAULT; any later handlers are skipped.
 * notifySessionEvent reaches every handler with no early stop. destroy calls each handler's
 * destroy and logs failures so the rest still run. The map given to the constructor is kept as
 * given and returned by getHandlers, so changes through either reference show up in later
 * dispatches.
 */
package app.ftp;

import ftpcontainer.FtpHandlerContainer;
import ftphandler.FtpDataConnection;
import ftphandler.FtpRequestInfo;
import ftphandler.FtpSessionEvent;
import ftphandler.FtpSessionInfo;
import ftphandler.FtpletHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ftpserver.ftplet.FtpletResult;

public class CompositeFtplet implements FtpHandlerContainer {
    public final Logger logger = LoggerFactory.getLogger(CompositeFtplet.class);

    /**
     * The iteration order of this map decides which handler answers first; with the default
     * ConcurrentHashMap that order does not follow insertion.
     */
    public final Map<String, FtpletHandler> handlers;

    public CompositeFtplet() {
        // The default map has weakly consistent iterators, so handlers can be added or removed
        // while a dispatch is iterating without a ConcurrentModificationException.
        this(new ConcurrentHashMap());
    }

    public CompositeFtplet(final Map<String, FtpletHandler> ftpletHandlers) {
        // Assigned directly with no copy, so the caller keeps sharing this map.
        handlers = ftpletHandlers;
    }

    @Override
    public void destroy() {

        for(final Map.Entry<String, FtpletHandler> e : handlers.entrySet()) {
            final FtpletHandler ftpletHandler = e.getValue();
            try {
                ftpletHandler.destroy();
            }
            catch(final Exception ex) {
                // The exception is logged under the handler's key and the loop goes on to the next
                // handler.
                logger.error(e.getKey() + " :: FtpletHandler.destroy()", ex);
            }
        }
    }

    @Override
    public FtpletResult dispatchDelete(final FtpRequestInfo request) {
        // Starting at DEFAULT means an empty map yields DEFAULT.
        FtpletResult ret = FtpletResult.DEFAULT;
        final Iterator<Entry<String, FtpletHandler>> i = handlers.entrySet().iterator();
        while(i.hasNext()) {
            final Entry<String, FtpletHandler> e = i.next();
            final FtpletHandler ftpletHandler = e.getValue();
            ret = ftpletHandler.dispatchDelete(request);
            if(ret == null) {
                // A null is turned into DEFAULT, so null never reaches the caller and never ends
                // the loop.
                ret = FtpletResult.DEFAULT;
            }

            // stop at the first handler that returns a non-default result
            if(ret != FtpletResult.DEFAULT) {
                // Example: if A returns null, B returns SKIP and C follows, A's null becomes
                // DEFAULT, the loop goes on, and B's SKIP is returned without calling C.
                break;
            }
        }

        return ret;
    }

    @Override
    public FtpletResult dispatchRequest(final FtpRequestInfo request) {
        FtpletResult ret = FtpletResult.DEFAULT;
        final Iterator<Entry<String, FtpletHandler>> i = handlers.entrySet().iterator();
        while(i.hasNext()) {
            final Entry<String, FtpletHandler> e = i.next();
            final FtpletHandler ftpletHandler = e.getValue();
            // Same first-non-default rule as dispatchDelete.
            ret = ftpletHandler.dispatchRequest(request);
            if(ret == null) {
                ret = FtpletResult.DEFAULT;
            }

            // stop at the first handler that returns a non-default result
            if(ret != FtpletResult.DEFAULT) {
                break;
            }
        }

        return ret;
    }

    @Override
    public FtpletResult dispatchDownload(final FtpRequestInfo request, final FtpSessionInfo session, final FtpDataConnection dataConnection)
            {
        FtpletResult ret = FtpletResult.DEFAULT;
        final Iterator<Entry<String, FtpletHandler>> i = handlers.entrySet().iterator();
        while(i.hasNext()) {
            final Entry<String, FtpletHandler> e = i.next();
            final FtpletHandler ftpletHandler = e.getValue();
            // Same first-non-default rule, with the session and data connection passed through
            // unchanged.
            ret = ftpletHandler.dispatchDownload(request, session, dataConnection);
            if(ret == null) {
                ret = FtpletResult.DEFAULT;
            }

            // stop at the first handler that returns a non-default result
            if(ret != FtpletResult.DEFAULT) {
                break;
            }
        }

        return ret;
    }

    @Override
    public FtpletResult dispatchUpload(final FtpRequestInfo request, final FtpSessionInfo session)
            {
        FtpletResult ret = FtpletResult.DEFAULT;
        final Iterator<Entry<String, FtpletHandler>> i = handlers.entrySet().iterator();
        while(i.hasNext()) {
            final Entry<String, FtpletHandler> e = i.next();
            final FtpletHandler ftpletHandler = e.getValue();
            // Same first-non-default rule as the other dispatch methods.
            ret = ftpletHandler.dispatchUpload(request, session);
            if(ret == null) {
                ret = FtpletResult.DEFAULT;
            }

            // stop at the first handler that returns a non-default result
            if(ret != FtpletResult.DEFAULT) {
                break;
            }

        }

        return ret;
    }

    @Override
    public synchronized void notifySessionEvent(final FtpSessionEvent session) {
        // Unlike the dispatch methods, every handler is called and no result is read; an exception
        // from one handler escapes and the handlers after it are not notified.
        final Iterator<Entry<String, FtpletHandler>> i = handlers.entrySet().iterator();
        while(i.hasNext()) {
            final Entry<String, FtpletHandler> e = i.next();
            final FtpletHandler ftpletHandler = e.getValue();
            ftpletHandler.notifySessionEvent(session);
        }
    }

    @Override
    public synchronized Map<String, FtpletHandler> getHandlers() {
        // Returns the live map, not a copy.
        return handlers;
    }
}
