/*
 * A test screen that offers three buttons, each opening a different bar chart demo activity.
 * initUI inflates the layout, looks up the buttons and gives each one its own anonymous listener.
 * The init, initData and setListener hooks are left empty. Every click is first reported to
 * VdsAgent and then starts its target.
 */
package com.welvolio.aytPresident.ztest;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;

/**
 * 表格测试Activity
 */

public class ChartTestAct extends BaseAct {
    @Override
    protected void init() {

    }

    @Override
    protected void initUI() {
        // The layout must be set before the findViewById calls below; otherwise they return null
        // and setOnClickListener throws.
        setContentView(R.layout.act_chart_test);

        Button anotherbarchart= (Button) findViewById(R.id.anotherbarchart);//另一种柱状图
        Button barchart= (Button) findViewById(R.id.barchart);//柱状图
        Button multipleBarChart= (Button) findViewById(R.id.multipleBarChart);//多数集柱状图

        // The three handlers differ only in the activity class they start with an explicit intent,
        // and each passes the click to VdsAgent first.
        anotherbarchart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent=new Intent(ChartTestAct.this,AnotherBarActivity.class);
                startActivity(intent);
            }
        });

        barchart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent=new Intent(ChartTestAct.this,BarChartActivity.class);
                startActivity(intent);
            }
        });

        multipleBarChart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent=new Intent(ChartTestAct.this,BarChartActivityMultiDataset.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * This handler only reports the click to VdsAgent and starts nothing; the buttons use the
     * listeners set in initUI.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }
}
