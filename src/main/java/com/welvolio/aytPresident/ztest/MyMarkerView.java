/*
 * A chart marker popup that shows the selected entry's value on a background picked by its data
 * set index. The constructor finds the views after MarkerView inflates the given layout.
 * refreshContent then fills them, and the offsets place the popup centered above the point.
 * Indices other than 0, 1 and 2 leave the previous background and text as they were.
 */
package com.welvolio.aytPresident.ztest;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;
import com.welvolio.aytPresident.R;

public class MyMarkerView extends MarkerView {
	private TextView tvContent,tvContent1;
	private RelativeLayout rlContent_bg;
	/**
	 * Holds the data set index from the last refreshContent call, or -1 before the first one.
	 */
	private int index=-1;
	private Context context;
	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		this.context=context;
		// These ids must exist in the layout passed as layoutResource.
		tvContent = (TextView) findViewById(R.id.tvContent);
		rlContent_bg=(RelativeLayout)findViewById(R.id.rlContent_bg);

	}
	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		index=dataSetIndex;
		// set the background by data set and show the value of the selected entry
		if (dataSetIndex==0){
			if (e instanceof CandleEntry) {
				CandleEntry ce = (CandleEntry) e;
				rlContent_bg.setBackground(context.getResources().getDrawable(R.drawable.marker1));
				tvContent.setText(""+ Utils.formatNumber(ce.getHigh(), 0, true));
			}else{
				rlContent_bg.setBackground(context.getResources().getDrawable(R.drawable.marker1));
				tvContent.setText(""+((int)e.getVal()));
			}
		}else if(dataSetIndex==1){
			if (e instanceof CandleEntry) {
				CandleEntry ce = (CandleEntry) e;
				rlContent_bg.setBackground(context.getResources().getDrawable(R.drawable.marker2));
				tvContent.setText(""+ Utils.formatNumber(ce.getHigh(), 0, true));
			}else{
				rlContent_bg.setBackground(context.getResources().getDrawable(R.drawable.marker2));
				tvContent.setText(""+((int)e.getVal()));
			}

		}else if(dataSetIndex==2){
			if (e instanceof CandleEntry) {
				CandleEntry ce = (CandleEntry) e;
				rlContent_bg.setBackground(context.getResources().getDrawable(R.drawable.marker3));
				tvContent.setText(""+ Utils.formatNumber(ce.getHigh(), 0, true));
			}else{
				rlContent_bg.setBackground(context.getResources().getDrawable(R.drawable.marker3));
				tvContent.setText(""+((int)e.getVal()));
			}

		}

	}

	@Override
	public int getXOffset() {
		// this will center the marker-view horizontally
		return -(getWidth() / 2);
	}
	@Override
	public int getYOffset() {
		// this will cause the marker-view to be above the selected value
		return -getHeight();
	}
}
