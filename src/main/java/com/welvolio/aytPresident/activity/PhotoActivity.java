/*
 * Shows a grid of teacher photos passed in as a TePhotoInfo list and opens PhotoPagerActivity at
 * the tapped photo. initData takes the list from the "photoBundle" extra and builds the Universal
 * Image Loader options. It attaches the adapter only when the list is non-null. The grid click
 * handler and the adapter both read mTePhotoList. Each cell loads its URL and falls back to
 * org_icon when the URL is empty or the load fails.
 */
package com.welvolio.aytPresident.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.model.TePhotoInfo;
import com.welvolio.aytPresident.utils.UIUtils;

import java.util.ArrayList;

/**
 * 查看教师相册的主activity
 */
public class PhotoActivity extends Activity {

    private GridView mMlv_photo;
    private TextView mTitleText;
    private ImageView mBackButton;
    /**
     * Built once in initData and reused for every cell's ImageLoader call.
     */
    DisplayImageOptions options;
    private ImageLoader imageLoader;

    private ArrayList<TePhotoInfo> mTePhotoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化view
        initView();
        //初始化data
        initData();
        //初始化事件
        initEvent();
    }


    private void initEvent() {
        mMlv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // With a null list (no adapter) or an empty one, a tap opens nothing.
                if (mTePhotoList != null && mTePhotoList.size() > 0) {
                    int size = mTePhotoList.size();
                    String[] parentBackUrls = null;
                    String[] parentBackDeses = null;
                    if (size > 0) {
                        parentBackUrls = new String[size];
                        parentBackDeses = new String[size];
                        // Builds parallel arrays for the pager. With three photos, PhotoURLs holds
                        // their three URLs in list order and descs holds "1", "2", "3", each a
                        // one-based index as text. The grid position is passed unchanged and
                        // matches the array index.
                        for (int i = 0; i < size; i++) {
                            parentBackUrls[i] = mTePhotoList.get(i).getPhotoURL();
                            parentBackDeses[i] = (i + 1) + "";
                        }
                    }
                    Intent intent = new Intent(PhotoActivity.this, PhotoPagerActivity.class);
                    intent.putExtra("PhotoURLs", parentBackUrls);
                    intent.putExtra("descs", parentBackDeses);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PhotoActivity.this.finish();
            }
        });
    }


    private void initData() {
        mTitleText.setText("教师相册");
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("photoBundle");
        // The caller must put a Bundle under "photoBundle"; a missing bundle throws here, while a
        // missing list only leaves the grid without an adapter.
        mTePhotoList = (ArrayList<TePhotoInfo>) bundle.getSerializable("tePhotoList");
        imageLoader = ImageLoader.getInstance();
        // org_icon is shown for an empty URI and on failure. Resetting the view clears a recycled
        // cell's old bitmap before loading, and results are cached on disk. EXACTLY scales the
        // image to the target size. RGB_565 takes two bytes per pixel instead of four and has no
        // alpha. EXIF orientation is applied, and images fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.org_icon)
                .showImageOnFail(R.drawable.org_icon)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // getCount reads mTePhotoList without a check, so the adapter is attached only when the
        // list exists.
        if (mTePhotoList != null) {
            mMlv_photo.setAdapter(new MyPhotoAdapter());
        }
    }

    private void initView() {
        setContentView(R.layout.act_orgitemphoto);
        //隐藏通知栏
        UIUtils.setWindStatusBarGone(this);
        mMlv_photo = (GridView) findViewById(R.id.gv_photo);
        mTitleText = (TextView) findViewById(R.id.titleText);
        mBackButton = (ImageView) findViewById(R.id.backButton);
    }

    class MyPhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTePhotoList.size();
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
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(PhotoActivity.this, R.layout.fra_item_photos, null);
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //初始化数据
            TePhotoInfo tePhotoInfo = mTePhotoList.get(position);
            String photoURL = tePhotoInfo.getPhotoURL();
            if (!TextUtils.isEmpty(photoURL)) {
                imageLoader.displayImage(photoURL, holder.iv_photo, options);
                Picasso.with(PhotoActivity.this)
                        .load(photoURL)
                        .placeholder(R.drawable.org_icon)
                        .error(R.drawable.org_icon)
                        .into(holder.iv_photo);
            } else {
                // A recycled cell may still have pending loads from either loader for its previous
                // photo; both are cancelled before the placeholder is set so neither can overwrite
                // it.
                imageLoader.cancelDisplayTask(holder.iv_photo);
                Picasso.with(PhotoActivity.this).cancelRequest(holder.iv_photo);
                holder.iv_photo.setImageResource(R.drawable.org_icon);
            }
            return convertView;
        }
    }

    /**
     * Holds the one image view of an inflated cell; stored in the cell's tag so recycled cells
     * skip findViewById.
     */
    public class ViewHolder {
        public ImageView iv_photo;
    }
}
