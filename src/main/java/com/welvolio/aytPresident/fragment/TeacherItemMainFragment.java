/*
 * Shows one teacher's profile: it reads the teacher passed as the "teacher" argument plus the
 * saved user id and organisation id, then starts two network tasks, one for the teacher's details
 * and course list and one for the album photos. Each reply is parsed into shared fields
 * (mTeacherDatailInfo, teCourseList, tePhotoList), and then a message goes to mHandler (0 for
 * details, 1 for photos), which fills the views and attaches or refreshes the two adapters. A
 * single progress dialog is shown before the detail request and dismissed when either reply
 * finishes. Taps open photo screens over tePhotoList or dial the number shown, asking for the call
 * permission first when needed.
 */
package com.welvolio.aytPresident.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.PhotoActivity;
import com.welvolio.aytPresident.activity.PhotoPagerActivity;
import com.welvolio.aytPresident.model.TeCourseBeen;
import com.welvolio.aytPresident.model.TePhotoInfo;
import com.welvolio.aytPresident.model.TeacherDatailInfo;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.MyGridView;
import com.welvolio.aytPresident.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VdsAgent hooks are added in the click listeners and lifecycle methods. Each one runs alongside
 * the fragment's own behaviour and does not replace it.
 */
@Instrumented
public class TeacherItemMainFragment extends Fragment {

    /**
     * Opened in initData only to read userUuid and orgId.
     */
    private SharedPreferences sp;
    private TextView mTvTeacherNumber;
    private TextView mTvHireTime;
    private RatingBar mRbStarts;
    private TextView mTvTeacherPoint;
    private TextView mTvWorkYear;
    private TextView mTvCertificate;
    private TextView mTvSituation;
    private MyListView mMlvCourse;
    private RelativeLayout mRlPhoto;
    private MyGridView mMgvView;
    private LinearLayout mLl_teacherNumber;
    /**
     * Filled by the detail reply and read live by MyCourseAdapter. It is cleared and refilled in
     * place rather than replaced, so an attached adapter sees the new rows after
     * notifyDataSetChanged.
     */
    private List<TeCourseBeen> teCourseList = new ArrayList<TeCourseBeen>();
    /**
     * Declared as ArrayList, not List, because the whole list is put into a Bundle with
     * putSerializable when the photo row is tapped.
     */
    private ArrayList<TePhotoInfo> tePhotoList = new ArrayList<TePhotoInfo>();
    /**
     * Both adapters stay null until the handler's first message for the current view. initView
     * sets them back to null so that a newly created view gets a fresh adapter.
     */
    private MyPhotoAdapter mMyPhotoAdapter;
    private MyCourseAdapter mMyCourseAdapter;
    private String userUuid;
    /**
     * Read with a default of 0 and sent as a string, only in the detail request.
     */
    private int orgId;
    private HashMap<String, Object> detailMap;
    private String teacherUuid;
    /**
     * Each of the two tasks is built anew by getRemarkData or getAlbumkData just before it is
     * executed.
     */
    private NetAsynTask asynTask;
    private NetAsynTask asynAlbumTask;
    private HashMap<String, Object> teacherAlbumMap;
    /**
     * Written by the detail callback and read by handler case 0. It is kept across replies and
     * only overwritten when a reply parses fully.
     */
    private TeacherDatailInfo mTeacherDatailInfo = new TeacherDatailInfo();
    /**
     * Created once per fragment instance, so it survives the view being recreated. It is shared by
     * both network callbacks.
     */
    private ProgressDialog dialog;
    private TeacherInfo mTeacher;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int CALL_PHONE_REQUEST = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against
        // container.
        View contentView = inflater.inflate(R.layout.fra_teacheritemmain, null);
        // Order matters. initView must bind the views and create the dialog before initData writes
        // the score and starts the tasks whose callbacks use them.
        initView(contentView);
        initData();
        initEvent();
        return contentView;
    }

    private void initView(View v) {
        // The null check keeps the existing dialog when onCreateView runs again for the same
        // fragment.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.please_wait));
        }
        mTvTeacherNumber = (TextView) v.findViewById(R.id.tv_teacherNumber);
        mTvHireTime = (TextView) v.findViewById(R.id.tv_hireTime);
        mRbStarts = (RatingBar) v.findViewById(R.id.rb_starts);
        mTvTeacherPoint = (TextView) v.findViewById(R.id.tv_teacherPoint);
        mTvWorkYear = (TextView) v.findViewById(R.id.tv_workYear);
        mTvCertificate = (TextView) v.findViewById(R.id.tv_certificate);
        mTvSituation = (TextView) v.findViewById(R.id.tv_situation);
        mMlvCourse = (MyListView) v.findViewById(R.id.mlv_course);
        mRlPhoto = (RelativeLayout) v.findViewById(R.id.rl_photo);
        mMgvView = (MyGridView) v.findViewById(R.id.mgv_view);
        mLl_teacherNumber = (LinearLayout) v.findViewById(R.id.ll_teacherNumber);
        // Forces the handler to attach new adapters to the freshly inflated list and grid instead
        // of only notifying adapters from an older view.
        mMyCourseAdapter = null;
        mMyPhotoAdapter = null;
    }

    private void initData() {
        // Requires arguments containing a Serializable TeacherInfo under "teacher". Its uuid,
        // score and departure flag drive everything below.
        mTeacher = (TeacherInfo) this.getArguments().getSerializable("teacher");
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Falls back to an empty string, and orgId to 0, when nothing has been saved under
        // "userInfo".
        userUuid = sp.getString("userUuid", "");
        orgId = sp.getInt("orgId", 0);
        teacherUuid = mTeacher.getUuid();
        //教师详细信息
        inittTeacherDetail();
        // The score is shown straight from the argument without waiting for the network. The same
        // value is converted to a float for the star rating.
        mTvTeacherPoint.setText(mTeacher.getScore() + "分");
        mRbStarts.setRating(Float.valueOf(mTeacher.getScore()));
        //画册
        inittTeacherAlbum();

    }

    private void initEvent() {
        mMgvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // With an empty album the tap does nothing.
                int photoNumbers = tePhotoList.size();
                if (photoNumbers <= 0) {
                    return;
                } else {
                    String[] PhotoURL = null;
                    String[] descs = null;
                    if (photoNumbers > 0) {
                        PhotoURL = new String[photoNumbers];
                        descs = new String[photoNumbers];
                        // Builds two parallel arrays. descs holds 1-based position labels, so
                        // three photos give "1", "2", "3".
                        for (int j = 0; j < photoNumbers; j++) {
                            PhotoURL[j] = tePhotoList.get(j).getPhotoURL();
                            descs[j] = (j + 1) + "";
                        }
                    }
                    Intent photoViewIntent = new Intent(getActivity(), PhotoPagerActivity.class);
                    photoViewIntent.putExtra("PhotoURLs", PhotoURL);
                    photoViewIntent.putExtra("descs", descs);
                    // The tapped cell's index tells the pager which photo to open first.
                    photoViewIntent.putExtra("position", i);
                    startActivity(photoViewIntent);
                }
            }
        });
        mRlPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the whole photo list inside a nested Bundle under "photoBundle". Nothing
                // opens while the list is empty.
                if (tePhotoList.size() > 0) {
                    Intent intent = new Intent(getActivity(), PhotoActivity.class);
                    Bundle mBundleParent = new Bundle();
                    mBundleParent.putSerializable("tePhotoList", tePhotoList);
                    intent.putExtra("photoBundle", mBundleParent);
                    startActivity(intent);
                }
            }
        });
        mLl_teacherNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The number dialled is whatever mTvTeacherNumber holds. Handler case 0 sets it
                // from the detail reply.
                if (Utils.getPermissions1(getActivity(), Manifest.permission.CALL_PHONE)) {
                    Utils.callOut(getActivity(), mTvTeacherNumber.getText().toString().trim());
                } else {
                    // Asked through the fragment, so the result reaches its onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                            CALL_PHONE_REQUEST);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only CALL_PHONE_REQUEST is handled. Any other code just passes through to super.
        switch (requestCode) {
            case CALL_PHONE_REQUEST:
                // An empty grantResults array, as delivered when the request is interrupted, is
                // treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    Utils.callOut(getActivity(), mTvTeacherNumber.getText().toString().trim());
                } else {
                    Utils.toast(getActivity(), getResources().getString(R.string.permissions_fail));
                }
                break;
        }
    }


    //教师详细信息
    private void inittTeacherDetail() {
        // Request parameters for the detail call: orgId is converted to a string, and the
        // teacher's uuid is sent under the lowercase key "teacheruuid".
        detailMap = new HashMap<String, Object>();
        detailMap.put("clientType", "3");
        detailMap.put("userUuid", userUuid);
        detailMap.put("orgId", orgId + "");
        detailMap.put("teacheruuid", teacherUuid);
        // Must run before the next line because it is what assigns asynTask.
        getRemarkData();
        asynTask.execute(new Map[]{detailMap});
    }

    private void getRemarkData() {
        // beforeTask shows the shared dialog. afterTask parses the reply and hands view updates to
        // mHandler.
        asynTask = new NetAsynTask("bossOrgteacherdetail_ident", "https://api.example:8902/AppSvr/BossOrgTeacherDetail/",
                new NetAsynTask.NetTaskCallback() {
                    @Override
                    public void beforeTask() {
                        //任务前
                        if (dialog != null) {
                            VdsAgent.showDialog(dialog);
                        }
                    }

                    @Override
                    public void afterTask(String result) {
                        //任务后
                        if (StringUtils.isBlank(result)) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("code");
                                // Any code other than 1 leaves all data untouched, although the
                                // finally block still dismisses the dialog.
                                if (code == 1) {
                                    // All top-level fields are read before any setter runs. If a
                                    // key is missing, JSONException is thrown first, so
                                    // mTeacherDatailInfo keeps its old values and no message is
                                    // sent.
                                    String phone = jsonObject.getString("phone");
                                    long birthday = jsonObject.getLong("birthday");
                                    long hireTime = jsonObject.getLong("hireTime");
                                    long leaveTime = jsonObject.getLong("leaveTime");
                                    String experience = jsonObject.getString("experience");
                                    String awarded = jsonObject.getString("awarded");
                                    String introduction = jsonObject.getString("introduction");
                                    JSONArray courses = jsonObject.getJSONArray("courses");
                                    mTeacherDatailInfo.setPhone(phone);
                                    mTeacherDatailInfo.setBirthday(birthday);
                                    mTeacherDatailInfo.setHireTime(hireTime);
                                    mTeacherDatailInfo.setLeaveTime(leaveTime);
                                    mTeacherDatailInfo.setExperience(experience);
                                    mTeacherDatailInfo.setAwarded(awarded);
                                    mTeacherDatailInfo.setIntroduction(introduction);
                                    // Cleared so that a repeated reply does not duplicate rows. If
                                    // a course entry lacks a key, the loop stops with the list
                                    // only partly refilled, and no message is sent.
                                    teCourseList.clear();
                                    for (int i = 0; i < courses.length(); i++) {
                                        JSONObject oneCourses = courses.getJSONObject(i);
                                        String courseName = oneCourses.getString("courseName");
                                        int beenHours = oneCourses.getInt("beenHours");
                                        TeCourseBeen mTeCourseBeen = new TeCourseBeen();
                                        mTeCourseBeen.setCourseName(courseName);
                                        mTeCourseBeen.setBeenHours(beenHours);
                                        teCourseList.add(mTeCourseBeen);
                                    }
                                    // mHandler runs on the looper of the thread that built the
                                    // fragment, which is where the views are touched.
                                    mHandler.sendEmptyMessage(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block closes the dialog after success, a non-1 code
                                // and a parse failure alike.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                });
    }

    //教师画册
    private void inittTeacherAlbum() {
        // Album parameters: unlike the detail call, no orgId is sent. photoId is put as an Integer
        // rather than a string.
        teacherAlbumMap = new HashMap<String, Object>();
        teacherAlbumMap.put("clientType", "3");
        teacherAlbumMap.put("userUuid", userUuid);
        teacherAlbumMap.put("teacheruuid", teacherUuid);
        teacherAlbumMap.put("photoId", 0);
        teacherAlbumMap.put("photoKey", "");
        // Assigns asynAlbumTask, which the next line executes.
        getAlbumkData();
        asynAlbumTask.execute(new Map[]{teacherAlbumMap});
    }

    private void getAlbumkData() {
        asynAlbumTask = new NetAsynTask("bossteacheralbum_ident", "https://api.example:8902/AppSvr/TeacherAlbum/",
                new NetAsynTask.NetTaskCallback() {
                    // The album request shows no dialog of its own. Its reply still dismisses the
                    // shared dialog.
                    @Override
                    public void beforeTask() {

                    }

                    @Override
                    public void afterTask(String result) {
                        if (StringUtils.isBlank(result)) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            try {
                                JSONObject object = new JSONObject(result);
                                int code = object.getInt("code");
                                if (code == 1) {
                                    // Photos are collected only from a code-1 reply. tePhotoList
                                    // is cleared first, so each reply replaces the album rather
                                    // than appending to it.
                                    JSONArray photos = object.getJSONArray("photos");
                                    tePhotoList.clear();
                                    for (int i = 0; i < photos.length(); i++) {
                                        JSONObject onePhotos = photos.getJSONObject(i);
                                        String photoURL = onePhotos.getString("photoURL");
                                        TePhotoInfo mTePhotoInfo = new TePhotoInfo();
                                        mTePhotoInfo.setPhotoURL(photoURL);
                                        tePhotoList.add(mTePhotoInfo);
                                    }
                                    // Message 1 triggers the grid update in mHandler.
                                    mHandler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * These four overrides call super first and then report the same event to VdsAgent.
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

    /**
     * Dispatches on msg.what. 0 fills the detail views and course list; 1 fills the photo grid.
     * Other values are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mTvTeacherNumber.setText(mTeacherDatailInfo.getPhone());
                    // The hire date is formatted with DateUtil.df6. The suffix stays "-至今" unless
                    // the teacher passed in as the argument is marked as departed.
                    String hireTime = DateUtil.formatDateLong(DateUtil.df6, mTeacherDatailInfo.getHireTime());
                    String goOrStill = "-至今";
                    if (mTeacher.isDeparture()) {
                        long leaveTime = mTeacherDatailInfo.getLeaveTime();
                        // For a departed teacher, the text becomes the hire date, a dash, and the
                        // leave date in the same format.
                        goOrStill = "-" + DateUtil.formatDateLong(DateUtil.df6, leaveTime);
                    }
                    mTvHireTime.setText(hireTime + goOrStill);
                    mTvWorkYear.setText(mTeacherDatailInfo.getExperience());
                    mTvCertificate.setText(mTeacherDatailInfo.getAwarded());
                    mTvSituation.setText(mTeacherDatailInfo.getIntroduction());
                    // The adapter is attached on the first message for each created view. Later
                    // messages just refresh it over the same teCourseList.
                    if (mMyCourseAdapter == null) {
                        mMyCourseAdapter = new MyCourseAdapter();
                        mMlvCourse.setAdapter(mMyCourseAdapter);
                    } else {
                        mMyCourseAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1://教师画册
                    int size = tePhotoList.size();
                    // When size is 0, the grid is neither given an adapter nor refreshed.
                    if (size > 0) {
                        if (mMyPhotoAdapter == null) {
                            mMyPhotoAdapter = new MyPhotoAdapter();
                            mMgvView.setAdapter(mMyPhotoAdapter);
                        } else {
                            mMyPhotoAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    //所教课程适配器
    class MyCourseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count reads teCourseList live, so after a clear and refill it reflects the new
            // reply as soon as notifyDataSetChanged runs.
            return teCourseList.size();
        }

        @Override
        public Object getItem(int i) {
            // getView reads teCourseList by position directly, so no item object or id is exposed.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Only a freshly inflated row looks up its TextViews. Recycled rows take them from the
            // tag, which keeps getView cheap while scrolling.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.act_itemcourse, null);
                holder.tv_course = (TextView) convertView.findViewById(R.id.tv_course);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TeCourseBeen mTeCourseBeen = teCourseList.get(i);
            holder.tv_course.setText(mTeCourseBeen.getCourseName());
            // The hour count is wrapped in fixed text, so beenHours 12 shows as "已上12节".
            holder.tv_number.setText("已上" + mTeCourseBeen.getBeenHours() + "节");
            return convertView;
        }
    }

    //教师画册适配器
    class MyPhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Sized from the same list that the click handlers turn into URL arrays, so grid index
            // i matches pager position i.
            return tePhotoList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Recycled cells reuse the holder stored in the tag. Only a new cell inflates
            // act_photo.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.act_photo, null);
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String photoURL = tePhotoList.get(i).getPhotoURL();
            // Only a non-empty URL is handed to Picasso. org_icon is shown while loading and when
            // the load fails, and for an empty URL.
            if (!TextUtils.isEmpty(photoURL)) {
                Picasso.with(getActivity()).load(photoURL).placeholder(R.drawable.org_icon).error(R.drawable.org_icon).into(holder.iv_photo);
            } else {
                // Cancelling first stops a pending load started for this recycled cell's earlier
                // position from landing after the icon is set.
                Picasso.with(getActivity()).cancelRequest(holder.iv_photo);
                holder.iv_photo.setImageResource(R.drawable.org_icon);
            }
            return convertView;
        }
    }

    /**
     * Shared by both adapters. Course rows use only tv_course and tv_number; photo cells use only
     * iv_photo.
     */
    class ViewHolder {
        public ImageView iv_photo;
        public TextView tv_course;
        public TextView tv_number;
    }
}
