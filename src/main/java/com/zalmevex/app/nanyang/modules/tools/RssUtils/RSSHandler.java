/*
 * SAX handler that builds RSSItem objects: each start tag clears the text buffer, character chunks
 * append to it, and each end tag inside an open item copies the trimmed text into the matching
 * field, adding the item when its own end tag arrives. Elements outside an item, such as the
 * channel's own title, are ignored. Results build up in one list, so a handler reused for a second
 * parse appends to the first results.
 */
package com.zalmevex.app.nanyang.modules.tools.RssUtils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX 解析 RSS: 收集 channel 下每个 item 的 title、link、pubDate
 */
public class RSSHandler extends DefaultHandler {
    private final List<RSSItem> items = new ArrayList<>();
    private RSSItem item;
    private final StringBuilder text = new StringBuilder();

    public List<RSSItem> getItems() {
        return items;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("item".equals(name(localName, qName))) {
            item = new RSSItem();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The parser may split one text node over several calls, hence appending rather than
        // assigning.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = name(localName, qName);
        if (item == null) {
            return;
        }
        String value = text.toString().trim();
        if ("item".equals(name)) {
            items.add(item);
            item = null;
        } else if ("title".equals(name)) {
            item.setTitle(value);
        } else if ("link".equals(name)) {
            item.setLink(value);
        } else if ("pubDate".equals(name)) {
            item.setPubDate(value);
        }
    }

    private static String name(String localName, String qName) {
        // A parser without namespace awareness may pass an empty localName, so the qualified name
        // is used instead.
        return localName == null || localName.isEmpty() ? qName : localName;
    }
}
