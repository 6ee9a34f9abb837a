/*
 * Shows a completed-course summary: a PieModel read from the fragment arguments fills two ring
 * charts and a set of percentage and count labels. onCreateView inflates the layout, initView
 * binds every widget into the fields, and only then does initData read the model and write to
 * them, so those two calls must stay in that order. The lifecycle and visibility overrides pass
 * each event on to VdsAgent after the superclass has handled it.
 */
package com.welvolio.aytPresident.fragment;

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
 * 完成课时的碎片内容
 */
@Instrumented
public class FinishCourseFragment extends Fragment {
    /**
     * Widget references set by initView; they stay null until onCreateView has run.
     */
    private PieChart mLeave_pieChart;
    private PieChart mAdjust_pieChart;
    private TextView mTv_finishArreage;
    private ImageView mIv_up;
    private TextView mTv_upPercent;
    private TextView mTv_leaveArreage;
    private ImageView mIv_down;
    private TextView mTv_downPercent;
    private TextView mTv_finishHour;
    private TextView mTv_finishNumber;
    private TextView mTv_leavehNumber;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from container are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fra_finishcourse, null);
        initView(view);
        // Must follow initView, since initData writes into the fields that initView fills.
        initData();
        return view;
    }

    private void initView(View view) {
        mLeave_pieChart = (PieChart) view.findViewById(R.id.leave_pieChart);
        mAdjust_pieChart = (PieChart) view.findViewById(R.id.adjust_pieChart);
        mTv_finishArreage = (TextView) view.findViewById(R.id.tv_finishArreage);
        mIv_up = (ImageView) view.findViewById(R.id.iv_up);
        mTv_upPercent = (TextView) view.findViewById(R.id.tv_upPercent);
        mTv_leaveArreage = (TextView) view.findViewById(R.id.tv_leaveArreage);
        mIv_down = (ImageView) view.findViewById(R.id.iv_down);
        mTv_downPercent = (TextView) view.findViewById(R.id.tv_downPercent);
        mTv_finishHour = (TextView) view.findViewById(R.id.tv_finishHour);
        mTv_finishNumber = (TextView) view.findViewById(R.id.tv_finishNumber);
        mTv_leavehNumber = (TextView) view.findViewById(R.id.tv_leavehNumber);
    }

    private void initData() {
        // Needs an arguments Bundle holding a Serializable under the key piemodel; if that value
        // is null, nothing below runs and every widget keeps its layout defaults.
        PieModel piemodel = (PieModel) getArguments().getSerializable("piemodel");
        if (piemodel != null) {
            int leftowe = piemodel.getLeftowe();
            int owe = piemodel.getOwe();
            int total = piemodel.getTotal();
            // Done is total minus leftowe: with total 10 and leftowe 3, done is 7, so the adjust
            // chart splits 7 to 3.
            int done = total - leftowe;
            // Both charts get the same outer and inner radii, converted from dp to pixels.
            int radius = UIUtils.dip2px(70);
            int centerRadius = UIUtils.dip2px(45);
            mAdjust_pieChart.setRadius(radius);
            mAdjust_pieChart.setCenterRadius(centerRadius);
            // Values and colour strings pair by index: the done slice is drawn grey, leftowe blue.
            mAdjust_pieChart.initSrc(new float[]{done, leftowe}, new String[]{"#FFdfdfdf", "#FF4fafed"},
                    new PieChart.OnItemClickListener() {
                        @Override
                        public void click(int position) {

                        }
                    });
            mLeave_pieChart.setRadius(radius);
            mLeave_pieChart.setCenterRadius(centerRadius);
            // Same grey done slice, here paired with owe in yellow.
            mLeave_pieChart.initSrc(new float[]{done, owe}, new String[]{"#FFdfdfdf", "#FFffce54"},
                    new PieChart.OnItemClickListener() {
                        @Override
                        public void click(int position) {

                        }
                    });
            int valueUpPercent = piemodel.getdValueUpPercent();
            int valueDownPercent = piemodel.getdValueDownPercent();
            // Only a strictly positive change gets the up icon; zero or a negative value shows
            // down.
            mIv_up.setImageResource(valueUpPercent > 0 ? R.drawable.up : R.drawable.down);
            mIv_down.setImageResource(valueDownPercent > 0 ? R.drawable.up : R.drawable.down);
            // The icon carries the sign, so the text keeps only the magnitude: -5 is shown as 5%.
            String upPercent = Math.abs(valueUpPercent) + "%";
            String downPercent = Math.abs(valueDownPercent) + "%";
            mTv_upPercent.setText(TextUtils.isEmpty(upPercent) ? "0%" : upPercent);
            mTv_downPercent.setText(TextUtils.isEmpty(downPercent) ? "0%" : downPercent);
            mTv_finishArreage.setText(piemodel.getCurrentUpPercent());
            mTv_leaveArreage.setText(piemodel.getCurrentDownPercent());
            // Appending an empty string turns the int into text; passing the int itself to setText
            // would be read as a string resource id.
            mTv_finishHour.setText(piemodel.getTotal() + "");
            mTv_finishNumber.setText(leftowe + "");
            mTv_leavehNumber.setText(owe + "");
        }
    }

    /**
     * Each lifecycle override calls the superclass first, then reports the same event to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
