/*
 * Fetches a feed on a new thread for each call, parses the stream with the given RSSHandler, and
 * posts either the item list or onError through the given Handler, so the callbacks run on that
 * Handler's thread.
 */
package com.zalmevex.app.nanyang.modules.tools.RssUtils;

import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 读取 RSS: 在子线程下载并解析, 结果经 Handler 回到调用线程
 */
public class RssUtils {

    public interface RssCallBack {
        void getRssData(List<RSSItem> list);

        void onError();
    }

    public static void requestRSSFeed(final String url, final RSSHandler rssHandler, final RssCallBack callBack, final Handler handler) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Each limit is 10 seconds; hitting either one throws, and the failure is reported
                // through onError.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // try-with-resources closes the stream even when parsing fails.
                try (InputStream in = connection.getInputStream()) {
                    SAXParserFactory.newInstance().newSAXParser().parse(in, rssHandler);
                }
                // Passes the handler's own list, not a copy.
                handler.post(() -> callBack.getRssData(rssHandler.getItems()));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether in connecting, reading or parsing, posts only onError, with
                // no detail for the callback.
                handler.post(callBack::onError);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
