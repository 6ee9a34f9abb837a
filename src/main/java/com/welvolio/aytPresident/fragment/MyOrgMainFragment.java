/*
 * Shows one organization's introduction, phone, address and teacher and student counts, taken from
 * the OrgnizationBean stored under "orgInfo" in the fragment arguments. onCreateView inflates the
 * layout, then initView binds the five text views, then initData fills them, and that order must
 * hold. The lifecycle and visibility overrides only forward each event to VdsAgent after calling
 * the superclass.
 */
package com.welvolio.aytPresident.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.OrgnizationBean;

@Instrumented
public class MyOrgMainFragment extends Fragment {
    private TextView mTvOrgIntroduce;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private TextView mTvTeacherNumber;
    private TextView mTvStudentNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the inflated view is not attached here; the fragment manager attaches
        // the view that onCreateView returns.
        View view=inflater.inflate(R.layout.frg_myorgmain,null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Requires arguments holding an OrgnizationBean under "orgInfo"; missing arguments or a
        // missing key make this method throw NullPointerException.
        OrgnizationBean orgInfo= (OrgnizationBean) getArguments().getSerializable("orgInfo");
        mTvOrgIntroduce.setText(orgInfo.getIntroduce());
        mTvPhone.setText(orgInfo.getPhone());
        mTvAddress.setText(orgInfo.getAddress());
        // Counts are joined into the text, e.g. 12 teachers shows 教师12人.
        mTvTeacherNumber.setText("教师"+orgInfo.getTeachers()+"人");
        mTvStudentNumber.setText("学生"+orgInfo.getStudents()+"人");
    }

    private void initView(View view) {
        mTvOrgIntroduce = ((TextView) view.findViewById(R.id.tv_orgIntroduce));
        mTvPhone = ((TextView) view.findViewById(R.id.tv_phone));
        mTvAddress = ((TextView) view.findViewById(R.id.tv_address));
        mTvTeacherNumber = ((TextView) view.findViewById(R.id.tv_teacherNumber));
        mTvStudentNumber = ((TextView) view.findViewById(R.id.tv_studentNumber));
    }

    /**
     * Each override below calls super first, then reports the same event to the analytics agent.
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
