/*
 * Carries two routing options, an int weighting code and a GraphHopper traversal mode. Callers get
 * a Builder from newBuilder, chain its setters and call build, which copies both values. The
 * public setters keep instances changeable afterwards.
 */
package com.zalmevex.mapbox.routing;

import com.graphhopper.routing.util.TraversalMode;

/**
 * 规划路径配置类
 */
public class RouteConfigure {

    /**
     * 最快路线标识符
     */
    public static final int Fastest =1;

    /**
     * 最短路线标识符
     */
    public static final int SHORTEST =2;

    /**
     *加权方式，分为最快和最短路线
     */
    private int weighting;
    /**
     * 边遍历模式
     */
    private TraversalMode tMode;

    public int getWeighting() {
        return weighting;
    }

    public void setWeighting(int weighting) {
        this.weighting = weighting;
    }

    public TraversalMode gettMode() {
        return tMode;
    }

    public void settMode(TraversalMode tMode) {
        this.tMode = tMode;
    }

    /**
     * Private, so instances come only from Builder.build. A builder field left unset gives
     * weighting 0, which matches neither constant, or a null traversal mode.
     */
    private RouteConfigure(Builder builder) {
        this.weighting=builder.weighting;
        this.tMode=builder.tMode;
    }

    /**
     * 创建 {@link RouteConfigure} 的构建器
     * @return Builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int weighting;
        private TraversalMode tMode;

        public Builder weighting(int weighting){
            this.weighting=weighting;
            return this;
        }

        public Builder tMode(TraversalMode tMode){
            this.tMode=tMode;
            return this;
        }

        public RouteConfigure build(){
            return new RouteConfigure(this);
        }
    }
}
