/*
 * Immutable event carrying a search keyword; the final field is set once in the constructor and
 * only read after that.
 */
package com.zalmevex.app.nanyang.modules.market.entity;

/**
 * 二手市场搜索事件: 各分类列表收到后按关键字刷新, 空串为清除关键字
 */
public class MarketEvent {
    private final String keyString;

    public MarketEvent(String keyString) {
        this.keyString = keyString;
    }

    public String getKeyString() {
        return keyString;
    }
}
