/*
 * Shows attendance and arrears figures taken from a PieModel passed in the fragment's arguments
 * under "piemodel". onCreateView inflates the layout, initView binds the views and then calls
 * initData, which draws a two-slice pie chart and fills the change arrows, percentages and totals.
 * The lifecycle and visibility overrides only call through to the superclass and then report the
 * event to VdsAgent.
 */
package com.welvolio.aytPresident.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.PieModel;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.widget.PieChart;

/**
 * Title: AttendanceFra.java
 * Description: 出勤图表fragment
 */
@Instrumented
public class AttendanceFra extends Fragment {

    private PieChart pieChart;
    private ImageView iv_up, iv_down;
    private TextView tv_one, tv_two;
    private TextView tv_oneArreage;
    private TextView tv_upArreage;
    private TextView tv_twoArreage;
    private TextView tv_downArreage;

    private ProgressDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_attendance, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }
        pieChart = (PieChart) view.findViewById(R.id.pieChart);
        tv_oneArreage = (TextView) view.findViewById(R.id.tv_oneArreage);
        iv_up = (ImageView) view.findViewById(R.id.iv_up);
        tv_upArreage = (TextView) view.findViewById(R.id.tv_upArreage);
        tv_twoArreage = (TextView) view.findViewById(R.id.tv_twoArreage);
        iv_down = (ImageView) view.findViewById(R.id.iv_down);
        tv_downArreage = (TextView) view.findViewById(R.id.tv_downArreage);
        mTv_total = (TextView) view.findViewById(R.id.tv_total);
        mTv_owe = (TextView) view.findViewById(R.id.tv_owe);
        mTv_leftowe = (TextView) view.findViewById(R.id.tv_leftowe);
        initData();
    }

    private void initData() {
        // The fragment must be created with an arguments Bundle; if the "piemodel" entry is
        // absent, seriaModel is null and every view keeps its layout text.
        Bundle arguments = getArguments();
        /**获取保存的信息*/
        PieModel seriaModel = (PieModel) arguments.getSerializable("piemodel");
        if (seriaModel != null) {
            // The value from getLeftowe drives the second pie slice and the mTv_leftowe text.
            int dusedClasshours = seriaModel.getLeftowe();
            int dOwe = seriaModel.getOwe();
            // Radii are given in dp and converted to pixels: 109 dp for the outer circle and 77 dp
            // for the inner hole.
            int radius = UIUtils.dip2px(109);
            int centerRadius = UIUtils.dip2px(77);
            pieChart.setRadius(radius);
            pieChart.setCenterRadius(centerRadius);
            // Values and colors pair by index, so dOwe is drawn in the first color and the
            // getLeftowe value in the second; the click listener is empty, so tapping a slice does
            // nothing.
            pieChart.initSrc(new float[]{dOwe, dusedClasshours}, new String[]{"#FFffce54", "#FF4fafed"}, new PieChart.OnItemClickListener() {
                @Override
                public void click(int position) {
                }
            });

            int dValueUpPercent = seriaModel.getdValueUpPercent();
            int dValueDownPercent = seriaModel.getdValueDownPercent();
            // A positive change shows the up icon; zero or a negative change shows the down icon.
            iv_up.setImageResource(dValueUpPercent > 0 ? R.drawable.up : R.drawable.down);
            iv_down.setImageResource(dValueDownPercent > 0 ? R.drawable.up : R.drawable.down);
            // The sign is conveyed by the arrow, so the text shows only the magnitude: a change of
            // -5 shows the down arrow and "5%".
            String dChangePercentUp = Math.abs(dValueUpPercent) + "%";
            String dChangePercentDown = Math.abs(dValueDownPercent) + "%";
            mTv_owe.setText(dOwe + "");
            mTv_leftowe.setText(dusedClasshours + "");
            tv_upArreage.setText(TextUtils.isEmpty(dChangePercentUp) ? "0%" : dChangePercentUp);
            tv_downArreage.setText(TextUtils.isEmpty(dChangePercentDown) ? "0%" : dChangePercentDown);
            tv_oneArreage.setText(seriaModel.getCurrentUpPercent());
            tv_twoArreage.setText(seriaModel.getCurrentDownPercent());
            mTv_total.setText(seriaModel.getTotal() + "");
        }
    }

    /**
     * These three views are assigned in initView together with the fields declared at the top of
     * the class.
     */
    private TextView mTv_total;
    private TextView mTv_owe;
    private TextView mTv_leftowe;

    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle override calls super first and then notifies VdsAgent with the same
        // arguments.
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}
