/*
 * Shows an organization's photo albums in a list and opens one album when a row is tapped.
 * onCreateView finds the list view, reads the user id from the "userInfo" preferences and the
 * organization from the "orgInfo" argument, then sends one request for that organization's albums.
 * The response callback refills mAlbumInfoList and sends a message to mHandler, which attaches or
 * refreshes MyPhotoAdapter. The adapter and the click listener both read mAlbumInfoList by list
 * position, and a tap passes the tapped AlbumInfo to MyOrgItemPhotoActivity inside a bundle.
 */
package com.welvolio.aytPresident.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.MyOrgItemPhotoActivity;
import com.welvolio.aytPresident.model.AlbumInfo;
import com.welvolio.aytPresident.model.OrgnizationBean;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机构信息--机构相册
 */

@Instrumented
public class MyOrgPhotoFragment extends Fragment{

    /**
     * Stays null until mHandler gets its first message, so nothing is bound to the list before a
     * successful response.
     */
    private MyPhotoAdapter mMyPhotoAdapter;
    private MyListView mMlv_photo;
    private HashMap<String, Object> orgMap;
    private NetAsynTask asynTask;
    private SharedPreferences sp;
    private String userUuid;
    private int orgId;
    /**
     * Shared by the response callback, which rebuilds it, and by the adapter and click listener,
     * which index it by row position.
     */
    private List<AlbumInfo> mAlbumInfoList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_myorgphoto, null);
        // initView must run first, because mMlv_photo is the list that initEvent sets the click
        // listener on and that mHandler later binds the adapter to.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initEvent() {
        mMlv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Before any album has loaded, a tap does nothing. After that, position picks the
                // album in the same order the adapter draws the rows.
                if(mAlbumInfoList.size() == 0)return;
                Intent intent = new Intent(getActivity(), MyOrgItemPhotoActivity.class);
                Bundle bundle = new Bundle();
                // The album travels as a Serializable under "albumInfo", wrapped in a Bundle
                // stored under "albumBundle", so the receiving activity must read both keys.
                bundle.putSerializable("albumInfo", (Serializable) mAlbumInfoList.get(position));
                intent.putExtra("albumBundle",bundle);
                startActivity(intent);
            }
        });


    }

    private void initData() {
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // userUuid falls back to an empty string when none has been saved.
        userUuid = sp.getString("userUuid","");
        // The fragment needs an "orgInfo" argument before it is shown. With no arguments, or no
        // such entry, getId is called on null.
        OrgnizationBean orgInfo = (OrgnizationBean) getArguments().getSerializable("orgInfo");
        orgId = orgInfo.getId();
        initPhotoData();
    }

    private void initView(View view) {
        mMlv_photo = (MyListView) view.findViewById(R.id.mlv_photo);
    }

    private void initPhotoData() {
        // The request body holds clientType "3", the saved user id and the organization id.
        orgMap = new HashMap<>();
        orgMap.put("clientType","3");
        orgMap.put("userUuid",userUuid);
        orgMap.put("orgId",orgId);
        // getPhotoData only builds the task. It has to run before execute, which is the call that
        // sends orgMap.
        getPhotoData();
        asynTask.execute(new Map[]{orgMap});
    }

    private void getPhotoData() {
        // The callback acts only on a non-blank result whose code is 1. Any other code leaves the
        // list as it was and sends no message.
        asynTask = new NetAsynTask("bossorgalbums_ident", "https://app.example:8902/AppSvr/OrganizationAlbums/",
                new NetAsynTask.NetTaskCallback() {
                    @Override
                    public void beforeTask() {

                    }

                    @Override
                    public void afterTask(String result) {

                        if (!StringUtils.isBlank(result)) {
                            try {
                                // JSON data
                                JSONObject dataJson = new JSONObject(result);
                                int code = dataJson.getInt("code");
                                if (code == 1) {
                                    JSONArray albums = dataJson.getJSONArray("albums");
                                    // Each album needs id, name, description, coverURL and num.
                                    // getInt and getString throw JSONException on a missing key.
                                    // mAlbumInfoList is cleared first, then the albums are
                                    // appended to it.
                                    mAlbumInfoList.clear();
                                    // If a row fails to parse after the clear, the list keeps the
                                    // albums read so far, the catch logs the error and no message
                                    // is sent.
                                    for (int i = 0; i < albums.length(); i++) {
                                        JSONObject jsonObject = albums.getJSONObject(i);
                                        int id = jsonObject.getInt("id");
                                        String name = jsonObject.getString("name");
                                        String description = jsonObject.getString("description");
                                        String coverURL = jsonObject.getString("coverURL");
                                        int num = jsonObject.getInt("num");
                                        AlbumInfo albumInfo = new AlbumInfo();
                                        albumInfo.setId(id);
                                        albumInfo.setName(name);
                                        albumInfo.setDescription(description);
                                        albumInfo.setNum(num);
                                        albumInfo.setCoverURL(coverURL);
                                        mAlbumInfoList.add(albumInfo);
                                    }
                                    // An empty albums array still reaches this point, so the
                                    // adapter is attached with zero rows.
                                    mHandler.sendEmptyMessage(0);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                });
    }


    /**
     * The first message creates the adapter, and it is attached to any list view that has none.
     * Otherwise messages only notify it, since the adapter reads mAlbumInfoList directly.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mMyPhotoAdapter == null){
                mMyPhotoAdapter = new MyPhotoAdapter();
            }
            if(mMlv_photo.getAdapter() == null){
                mMlv_photo.setAdapter(mMyPhotoAdapter);
            }else{
                mMyPhotoAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * These four overrides call super first and then report the same lifecycle event to VdsAgent.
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
     * Each row shows an album cover, its name and its photo count. getCount follows
     * mAlbumInfoList, so notifyDataSetChanged is enough after the list changes.
     */
    class MyPhotoAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mAlbumInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered. Its ViewHolder is kept as
            // the view's tag, so reuse skips the findViewById lookups.
            if(convertView == null){
                convertView = View.inflate(getActivity(), R.layout.fra_myorgalbum_item, null);
                 holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            AlbumInfo albumInfo = mAlbumInfoList.get(position);
            String coverURL = albumInfo.getCoverURL();
            // An empty cover URL shows empty_photo without loading. Otherwise empty_photo shows
            // while loading and on failure.
            if (!TextUtils.isEmpty(coverURL)) {
                Picasso.with(getActivity()).load(coverURL).placeholder(R.drawable.empty_photo)
                        .error(R.drawable.empty_photo).into(holder.mIvTeacherPhoto);
            } else {
                // A recycled row may still have a load pending for an earlier album's cover.
                // Cancelling it keeps that image from replacing the placeholder.
                Picasso.with(getActivity()).cancelRequest(holder.mIvTeacherPhoto);
                holder.mIvTeacherPhoto.setImageResource(R.drawable.empty_photo);
            }
            holder.mTvTeacher.setText(albumInfo.getName());
            // The count is turned into a String because setText(int) would treat the number as a
            // string resource id.
            holder.tv_number.setText(albumInfo.getNum()+"");
            return convertView;
        }

        /**
         * Holds the row's cover image and two text views, looked up once when the row is inflated.
         */
        public class ViewHolder {
            public View rootView;
            public ImageView mIvTeacherPhoto;
            public TextView mTvTeacher,tv_number;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.mIvTeacherPhoto = (ImageView) rootView.findViewById(R.id.iv_teacherPhoto);
                this.mTvTeacher = (TextView) rootView.findViewById(R.id.tv_teacher);
                this.tv_number = (TextView) rootView.findViewById(R.id.tv_number);
            }

        }
    }


}
