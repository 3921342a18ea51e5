/*
 * Key-value store contract: get takes a DataType to choose the typed read, while put is overloaded
 * on the value's type.
 */
package com.zalmevex.school.map.utils;

/**
 * Package: com.zalmevex.school.map.utils
 * Description：键值存储接口
 */
public interface IPreference {
    enum DataType {
        STRING, INTEGER
    }

    Object get(String key, DataType type);

    void put(String key, String value);

    void put(String key, int value);

    int getInteger(String key);

    boolean contains(String key);

    void remove(String key);
}
