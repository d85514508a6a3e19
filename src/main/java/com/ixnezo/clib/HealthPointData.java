/*
 * Holds one health metric for charting: its marker, name, axis labels, value range, scale step and
 * two paints, which the constructor sets to opaque blue and green.
 */
package com.ixnezo.clib;

import android.graphics.Paint;

public class HealthPointData
{
    public HealthPointData(int hdt, String name, String[] XYname_)
    {
        super();
        this.hdt = hdt;
        char_name = name;
        this.XYname = XYname_;
        Paint p1 = new Paint();
        Paint p2 = new Paint();
        p1.setColor(0xFF1C86EE);
        p2.setColor(0xFF32CD32);
        paints = new Paint[]{p1,p2};
    }
    //标记
    public int hdt;
    //体征名字
    public String char_name;
    //标记高低位值的
    public String[] XYname;
    //最小的和最大的值
    public int min;
    public int max;
    //用来画笔样式的
    public Paint[] paints;
    //对应健康宝的序号
    public int fm_id;
    //精细度，代表一格间距的实际值
    public float grap;
}
