/*
 * Orders strings by natural lexicographic order, delegating directly to String.compareTo for any
 * Comparator-based sort.
 */
package com.zalmevex.school.map.utils;

import java.util.Comparator;

/**
 * Package: com.zalmevex.school.map.utils
 * Description： 字符串排序类
 */
public class ComparatorImpl implements Comparator<String> {
    @Override
    public int compare(String s, String t1) {
        return s.compareTo(t1);
    }
}
