/*
 * Plain data holder for a line chart: axis label lists, unit label and one marker per x position.
 */
package com.sohu.focus.live.uiframework.linechart;

import java.util.List;

public class ChartData {

    /**
     * 单个数据点
     */
    public static class ChartMarker {
        /**
         * Height of the point as a fraction of the y range: 0 puts it on the bottom axis, 1 on the
         * top grid line.
         */
        public float ratio;
        public String topText;
        public String bottomText;
    }

    public List<String> xLabels;
    public List<String> yLabels;
    public List<ChartMarker> markers;
    public String unitLabel;
}
