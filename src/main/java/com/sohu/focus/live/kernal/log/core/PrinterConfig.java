/*
 * Holds the level threshold, global tag and stack depth that LogManager reads; it is built once
 * through Builder and fixed afterwards. Builder defaults are level 0, an empty tag and depth 0, so
 * every Android level passes and no caller locations are added.
 */
package com.sohu.focus.live.kernal.log.core;

/**
 * 日志输出配置：最低级别、全局标签、附带的调用栈层数
 */
public class PrinterConfig {

    final int level;
    final String tag;
    final int stackDepth;

    private PrinterConfig(Builder builder) {
        level = builder.level;
        tag = builder.tag;
        stackDepth = builder.stackDepth;
    }

    public static class Builder {
        private int level;
        private String tag = "";
        private int stackDepth;

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setStackDepth(int stackDepth) {
            this.stackDepth = stackDepth;
            return this;
        }

        public PrinterConfig build() {
            return new PrinterConfig(this);
        }
    }
}
