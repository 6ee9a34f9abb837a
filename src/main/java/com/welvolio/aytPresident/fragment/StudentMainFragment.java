/*
 * Shows one student's summary screen: phone, purchased and owed counts, enrolment period and
 * score, with a tap on the phone row to place a call. When the view is created, it binds the
 * widgets, reads the student from the arguments and the user's uuid and org id from preferences,
 * then posts those four values through a NetAsynTask. A successful JSON reply fills studentMain,
 * and an empty message to mHandler copies it into the text views. Calling needs the CALL_PHONE
 * permission, requested on demand and retried in onRequestPermissionsResult.
 */
package com.welvolio.aytPresident.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.StudentBean;
import com.welvolio.aytPresident.model.StudentMain;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 学员首页
 */
@Instrumented
public class StudentMainFragment extends Fragment {

    /**
     * Request code sent with the CALL_PHONE request and matched in onRequestPermissionsResult.
     */
    private static final int CALL_PHONE_REQUEST = 2;
    private StudentBean mStudent;
    private TextView mTvPhone;
    private TextView mTvFinish;
    private TextView mTvOwes;
    private TextView mTvStudytime;
    private TextView mTvAllpoint;
    private LinearLayout mLl_phone;
    /**
     * Null until a reply with code 1 arrives; written by afterTask and read by mHandler.
     */
    private StudentMain studentMain;
    private SharedPreferences sp;
    private String userUuid;
    private int orgId;
    private HashMap<String, Object> studentDetailMap;
    private NetAsynTask asynTask;
    private ProgressDialog dialog;

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment, so UI
     * updates from afterTask go through sendEmptyMessage instead of touching views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message contents are ignored; only studentMain is read, so an empty message
            // before any reply changes nothing.
            if (studentMain != null) {
                mTvPhone.setText(mStudent.getPhone());
                mTvFinish.setText(studentMain.getPurchased() + "");
                mTvOwes.setText(studentMain.getOwed() + "");
                String ctime = DateUtil.formatDateLong(DateUtil.df6, studentMain.getCreateTime());
                // A signed student's period ends with "-至今"; otherwise the formatted leave time
                // replaces it.
                String ltime = "-至今";
                if (!mStudent.isSigned()) {
                    ltime = "-" + DateUtil.formatDateLong(DateUtil.df6, studentMain.getLeaveTime());
                }
                mTvStudytime.setText(ctime + ltime);
                // The score is formatted with the argument 1 and suffixed with "分".
                mTvAllpoint.setText(Utils.formatNumber(Double.valueOf(studentMain.getScore()), 1) + "分");
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the layout's own root layout params are not applied.
        View view = inflater.inflate(R.layout.fra_studentmain, null);
        // initView must run first, because initData starts the request whose callbacks use the
        // dialog and the text views.
        initView(view);
        initData();
        initEvent();
        return view;
    }


    private void initEvent() {
        mLl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to VdsAgent before handling it.
                VdsAgent.onClick(this, view);
                //拨打电话
                if (Utils.getPermissions1(getActivity(), Manifest.permission.CALL_PHONE)) {
                    // Dials whatever number the phone view currently shows, trimmed.
                    Utils.callOut(getActivity(), mTvPhone.getText().toString().trim());
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_PHONE_REQUEST) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial and shows the failure toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utils.callOut(getActivity(), mTvPhone.getText().toString().trim());
            } else {
                Utils.toast(getActivity(), getResources().getString(R.string.permissions_fail));
            }
        }
    }

    private void initView(View view) {
        // The dialog is kept across view recreations and created only once.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvFinish = (TextView) view.findViewById(R.id.tv_finish);
        mTvOwes = (TextView) view.findViewById(R.id.tv_owes);
        mTvStudytime = (TextView) view.findViewById(R.id.tv_studytime);
        mTvAllpoint = (TextView) view.findViewById(R.id.tv_allpoint);
        mLl_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
    }


    private void initData() {
        // Assumes arguments hold a StudentBean under "student"; a missing bundle or key fails
        // later when its uuid is read.
        mStudent = (StudentBean) getArguments().getSerializable("student");
        sp = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        // Missing preferences fall back to the defaults given here and are still sent in the
        // request.
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        initStudentDetailData();
    }

    /**
     * 获取学员数据
     */
    private void initStudentDetailData() {
        // A fresh map per call holds the four request parameters, including the fixed clientType
        // "3".
        studentDetailMap = new HashMap<>();
        studentDetailMap.put("clientType", "3");
        studentDetailMap.put("userUuid", userUuid);
        studentDetailMap.put("orgId", orgId);
        studentDetailMap.put("uuid", mStudent.getUuid());
        // Builds the task first; asynTask is only assigned there, so calling execute before it
        // would fail.
        getStudentDetailData();
        asynTask.execute(studentDetailMap);
    }

    private void getStudentDetailData() {
        asynTask = new NetAsynTask("studentmain_ident", "https://server.example:8902/AppSvr/BossOrgStudentDetail/", new NetAsynTask.NetTaskCallback() {
            @Override
            public void beforeTask() {

                // Shows the progress dialog as the request starts; every reply path below
                // dismisses it.
                if (dialog != null) VdsAgent.showDialog(dialog);
            }

            @Override
            public void afterTask(String resopnse) {

                // A blank reply only closes the dialog; studentMain stays as it was and no update
                // is posted.
                if (StringUtils.isBlank(resopnse)) {
                    if (dialog != null) dialog.dismiss();

                } else {

                    try {

                        JSONObject dataJson = new JSONObject(resopnse);
                        int rescode = dataJson.getInt("code");
                        // Any code other than 1 leaves the views untouched.
                        if (rescode == 1) {
                            // studentMain is assigned before the fields are read, so a missing key
                            // leaves it set but half-filled, and no message is sent.
                            studentMain = new StudentMain();
                            int purchased = dataJson.getInt("purchased"); //返回学员已完成课时数
                            int owed = dataJson.getInt("owed"); //返回学员已欠课时
                            long createTime = dataJson.getLong("createTime");
                            long leaveTime = dataJson.getLong("leaveTime");
                            double score = dataJson.getDouble("score");

                            studentMain.setPurchased(purchased);
                            studentMain.setOwed(owed);
                            studentMain.setCreateTime(createTime);
                            studentMain.setLeaveTime(leaveTime);
                            studentMain.setScore(score);
                            // Posted only after all five fields are set, so the handler sees a
                            // complete object.
                            mHandler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        // JSON errors such as a missing key are only logged; the finally block
                        // still closes the dialog.
                        e.printStackTrace();
                    } finally {

                        if (dialog != null)
                            dialog.dismiss();
                    }

                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle hook below calls super first, then forwards the same event to VdsAgent.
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
