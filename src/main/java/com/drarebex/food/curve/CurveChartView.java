/*
 * A line chart that cannot be touched, built on MPAndroidChart's LineChart, plotting one smoothed
 * series of string values against a row of text labels. init sets the fixed look while the base
 * constructor runs. Touch, drag and double-tap zoom are off, there is no legend or description, x
 * labels sit at the bottom, and both y axes are invisible. SetInfo then supplies the labels, the
 * value range and the data in one call, and must be called again to change any of them.
 */
package com.drarebex.food.curve;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.drarebex.food.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CurveChartView extends LineChart{
	private String[] XLabel;
	private int lineColor;
	public CurveChartView(Context context) {
		super(context);
	}
	public CurveChartView(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Reads the app's LineChart styleable from the layout attributes; the recycle below
		// returns the TypedArray to its pool and must come after the last read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineChart);
		// Colour for the curve and limit lines, from the lineColor attribute with white as the default.
		// Only these constructors set it; the one-argument constructor leaves it at 0, which is
		// Color.TRANSPARENT.
		lineColor =  a.getColor(R.styleable.LineChart_lineColor, getResources().getColor(R.color.white));
		a.recycle();
	}
	public CurveChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineChart);
		lineColor =  a.getColor(R.styleable.LineChart_lineColor, getResources().getColor(R.color.white));
		a.recycle();
	}
	
	/**
	 * Called from the base chart constructor, so it runs before the constructor body sets
	 * lineColor; nothing here may rely on fields of this class.
	 */
	@Override
	protected void init() {
		super.init();
		this.setTouchEnabled(false);// 是否可以触摸
		this.setDragEnabled(false);//是否可以拖拽
	
		this.setBackgroundColor(Color.WHITE);
		//描述
		Description description = this.getDescription();
		description.setEnabled(false);
		//图例
		Legend legend = this.getLegend();
		legend.setEnabled(false);
		//坐标轴
		XAxis xAxis = this.getXAxis();
		xAxis.setTextColor(Color.BLACK);
		xAxis.setDrawGridLines(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAvoidFirstLastClipping(false);
				
		//右边 Y 轴
		YAxis yAxisRight = this.getAxisRight();
		yAxisRight.setDrawGridLines(false);
		yAxisRight.setDrawZeroLine(false);
		yAxisRight.setGranularityEnabled(false);
		// Both y axes keep their range but are hidden: a transparent line and text at size 1 leave
		// no visible labels, while the right axis still carries the reference lines.
		yAxisRight.setAxisLineColor(Color.TRANSPARENT);
		yAxisRight.setTextColor(Color.TRANSPARENT);
		yAxisRight.setTextSize(1f);

		
        //左边 Y 轴
		YAxis  yAxisLeft = this.getAxisLeft();
		yAxisLeft.setDrawGridLines(false);
		yAxisLeft.setDrawZeroLine(false);
		yAxisLeft.setAxisLineColor(Color.TRANSPARENT);
		yAxisLeft.setTextColor(Color.TRANSPARENT);
		yAxisLeft.setTextSize(1f);
		
        this.setDoubleTapToZoomEnabled(false);//设置双击不允许放大

	}

	public void SetInfo(String[] xLabel,float minValue,float maxValue,String[] vDatas,int itemType,float hValue,float lValue,int unitType){
		XLabel  = xLabel;
		// Equal bounds would give a zero range and no padding. If both are zero the range becomes
		// 0..2; otherwise the top doubles, so 5 and 5 give 5..10, padded to 4.5..10.5.
		if(minValue==maxValue){
			if(minValue==0&&maxValue==0){
				minValue = 0;
				maxValue = 2;
			}else {
				maxValue = maxValue*2;
			}
		}
		XAxis xAxis = this.getXAxis();
		xAxis.setAxisMinimum(0);
		xAxis.setAxisMaximum(xLabel.length);
		xAxis.setLabelCount(xLabel.length);
		xAxis.setValueFormatter(new ValueFormatter() {
            @Override
			public String getFormattedValue(float value) {
            	// Reads the field, not the parameter. Values outside 0..length-1 get no label, and
            	// fractional values are truncated, so 2.7 shows label 2; null or empty labels show
            	// nothing.
            	if(value<0||value>=XLabel.length){
            		return "" ;
            	}else {
                    return TextUtils.isEmpty(XLabel[(int)value]) ? "" : XLabel[(int) value];
				}
            }
        });
		
		// 上下各留出 10% 的边距
		float range = maxValue - minValue;
		// This is 10% padding above and below. For example, 50..70 gives range=20 and padding=2,
		// so the axis runs 48..72.
		float padding = range/100*10;
		float max = maxValue+padding;
		float min = minValue - padding;

		YAxis yAxisRight = this.getAxisRight();
		yAxisRight.setAxisMinimum(min);
		yAxisRight.setAxisMaximum(max);
		yAxisRight.setValueFormatter(new ValueFormatter() {
            @Override
			public String getFormattedValue(float value) {
				// Every tick gets the same text, which the transparent axis text set in init keeps
				// out of sight.
				return "label";
            }
        });
		
        YAxis yAxisLeft = this.getAxisLeft();
		// Both axes get the same padded bounds, so points plotted against one line up with the
		// reference lines on the other.
		yAxisLeft.setAxisMinimum(min);
		yAxisLeft.setAxisMaximum(max);
		yAxisLeft.setValueFormatter(new ValueFormatter() {
            @Override
			public String getFormattedValue(float value) {
				return "label";
            }
        });
		
		// The solid bottom and top lines sit on the padded bounds but are labelled with the
		// unpadded min and max. Locale.ENGLISH keeps a dot decimal separator. They replace the
		// lines of an earlier call.
		yAxisRight.removeAllLimitLines();
		LimitLine ll1 = new LimitLine(min,String.format(Locale.ENGLISH,"%.1f",minValue));
		ll1.setLineColor(lineColor);
		yAxisRight.addLimitLine(ll1);
		
		// A dashed midline at the centre of the unpadded range, with dash and gap both 10; for
		// 50..70 it sits at 60.
		LimitLine ll2 = new LimitLine(((minValue+maxValue)/2),"");
		ll2.enableDashedLine(10,10,0);
		ll2.setLineColor(lineColor);
		yAxisRight.addLimitLine(ll2);
		
		LimitLine ll3 = new LimitLine(max,String.format(Locale.ENGLISH,"%.1f",maxValue));
		ll3.setLineColor(lineColor);
		// The top label is drawn below its line; the bottom line keeps the default label position.
		ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
		yAxisRight.addLimitLine(ll3);
		List<Entry> yVals = new ArrayList<Entry>();
		// vDatas must hold at least xLabel.length entries. Empty strings are skipped but x stays
		// the index, so {"3","","5"} gives points at x 0 and 2; other non-numeric text makes
		// parseFloat throw NumberFormatException.
		for (int i = 0; i < xLabel.length; i++) {
			String data = vDatas[i];
            if (!TextUtils.isEmpty(data)){
				yVals.add(new Entry(i, Float.parseFloat(data)));
			}
        }
		
		// create a dataset and give it a type
		LineDataSet set1;
		set1 = new LineDataSet(yVals, "");		
		set1.setColor(lineColor);
		set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);		
		set1.setLineWidth(3f);
		// A white circle of radius 6 with a hole of radius 4 in lineColor draws each point as a
		// ring.
		set1.setCircleRadius(6f);
		set1.setCircleColor(Color.WHITE);
		set1.setCircleHoleRadius(4f);
		set1.setCircleHoleColor(lineColor);
		set1.setDrawValues(false);
		LineData data = new LineData(set1);
		data.setValueTextColor(Color.WHITE);
		data.setValueTextSize(9f);
        // set data
        this.setData(data);
	}

}
