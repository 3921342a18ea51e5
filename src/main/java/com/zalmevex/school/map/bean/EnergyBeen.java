/*
 * Read-only energy record for one floor: a floor code plus a list of Item entries. Each entry has
 * a name, value, unit and total price, all kept as strings, so sums or comparisons need parsing
 * first.
 */
package com.zalmevex.school.map.bean;

import java.util.List;

/**
 * 一层楼的能耗: 楼层编号 (如 "100010" 为 1F) 与各项用量
 */
public class EnergyBeen {
    private String floor;
    private List<Item> beens;

    public String getFloor() {
        return floor;
    }

    public List<Item> getBeens() {
        return beens;
    }

    public static class Item {
        private String name;
        private String value;
        private String unit;
        private String totalPrice;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }

        public String getTotalPrice() {
            return totalPrice;
        }
    }
}
