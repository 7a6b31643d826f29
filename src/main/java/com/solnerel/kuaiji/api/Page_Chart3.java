/*
 * Shows practice statistics as a pie chart of correct, wrong and unanswered question counts.
 * onCreate creates ChartStatsHandler and starts ChartStatsLoader on a background thread, and both
 * are given this activity. buildChartData reads its slice values from the count fields. setupChart
 * applies styling, a title for the current question bank, the data and an entry animation.
 * Selection callbacks only log.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

// Charts And Report
public class Page_Chart3 extends Activity implements
        OnChartValueSelectedListener {

    PieChart pieChart;   
    ProgressBar pb;
    final int msgDataLoaded = 0x106;
    Handler handler;
    int unansweredCount = 0; // 未答
    int correctCount = 0; // 已答、正确
    int wrongCount = 0; // 已答、错误
    int totalCount =0;
    private Typeface tf;
    private static   int[] CHART_COLORS = 
        {
            Color.GREEN, Color.BLUE, Color.MAGENTA,
            Color.CYAN
        };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_chart);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        
       
        pb=(ProgressBar) findViewById(R.id.pb); 
        pieChart = (PieChart) findViewById(R.id.chart1);
        
        // 采用线程统计
		handler = new ChartStatsHandler(this); 
        // The handler is created first so that it exists before the loader thread runs.
        new Thread(new ChartStatsLoader(this)).start();
        ImageButton back = (ImageButton)this.findViewById(R.id.ImageButton_back);
		back.setOnClickListener(new ChartBackClickListener(this));
    }
    
    /**
     * Styles the chart first, then sets the data and animates. animateXY comes last so the
     * animation runs on the data set here.
     */
    void setupChart(PieChart mChart,ChartData data) { 

    	mChart.setHoleColorTransparent(true);

        // Hole and ring sizes are percentages of the chart radius, so the translucent ring shows
        // as a 4% band around the hole.
        mChart.setHoleRadius(60f);  //半径
        mChart.setTransparentCircleRadius(64f); // 半透明圈

        mChart.setDescription("练习数据统计");
        mChart.setDrawCenterText(true);
        mChart.setDrawHoleEnabled(true);
        
        // enable rotation of the chart by touch
        mChart.setRotationAngle(90); // 初始旋转角度
        mChart.setRotationEnabled(true); // 可以手动旋转
        // With percent mode off, slices are labelled with the raw counts, not with shares.
        mChart.setUsePercentValues(false);  //显示成百分比
        String title="";
        // Question banks 1 to 3 each map to a subject title. Any other value leaves the center
        // text empty.
        if(AppGlobals.questionBank==1)
		{
			title="《会计基础》";
		}
		else if(AppGlobals.questionBank==2)
		{
			title="《财经法规与职业道德》";
		}			
		else if(AppGlobals.questionBank==3)
		{
			title="《会计电算化》";
		}
       
        mChart.setCenterText(title);
        mChart.setData(data);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.LEFT_OF_CHART); 
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
        // Animates both axes over 1000 ms each.
        mChart.animateXY(1000, 1000);
    }
    
    /**
     * Builds three slices, and their order ties label, value and color together: index 0 is
     * correct, 1 is wrong, 2 is unanswered.
     */
    PieData buildChartData(int count,float range) {


    	ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("正确题");  
        xVals.add("错误题"); 
        xVals.add("未做题");

        ArrayList<Entry> yVals1 = new ArrayList<Entry>(); 

        // Counts become floats for Entry. For example, 30 correct, 10 wrong and 60 unanswered give
        // slices of 30, 10 and 60, which fill 30%, 10% and 60% of the circle.
        float sq1 = Float.valueOf(correctCount);
        float sq2 = Float.valueOf(wrongCount);
        float sq3 = Float.valueOf(unansweredCount); 
        yVals1.add(new Entry(sq1,0));// 正确题
        yVals1.add(new Entry(sq2,1));// 错误题
        yVals1.add(new Entry(sq3,2));// 未答题
        PieDataSet set1 = new PieDataSet(yVals1, "蓝鲸学堂");
        set1.setSliceSpace(0f);
    
        // Colors are applied by index: green for correct, red for wrong, grey for unanswered.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(58,213,49));
        colors.add(Color.rgb(222,63,46));
        colors.add(Color.rgb( 162,179,192));

        set1.setColors(colors);
        // Converts dp to pixels. At 480 dpi mult is 3, so a selected slice moves out by 15 px; at
        // 160 dpi it moves out by 5 px.
        float mult = (getResources().getDisplayMetrics().densityDpi)/160f;
        set1.setSelectionShift(mult*5f);   
        PieData data = new PieData(xVals, set1);


        return data;
    }
    
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // A null entry is ignored.
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getVal() + ", xIndex: " + e.getXIndex()
                        + ", DataSet index: " + dataSetIndex);
		
	}

	@Override
	public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");		
	}
	
	@Override
    protected void onResume() {

        super.onResume();

        analytics.StatsAgent.onPageStart("Page_Chart3");

        analytics.StatsAgent.onResume(this);

    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		return false;
	}
	
    @Override 
    public void onPause() {

     super.onPause();
     
     analytics.StatsAgent.onPageEnd("Page_Chart3");

     analytics.StatsAgent.onPause(this); 
    }
}
