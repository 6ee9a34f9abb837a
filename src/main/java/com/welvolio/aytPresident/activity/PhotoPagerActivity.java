/*
 * Shows a swipeable pager of photos passed in the launching intent as "PhotoURLs", with an
 * optional parallel "descs" caption array and a starting "position". init reads the extras and
 * corrects them, so later code never sees a null array or an out-of-range start. initUI attaches
 * the adapter and writes the label for the first page. The page-change listener keeps the
 * "n/total" label and the caption in step with the current page. Each page is a new ImageView
 * filled by Picasso and removed again when the pager destroys it.
 */
package com.welvolio.aytPresident.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;

/**
 * 照片查看器：左右滑动浏览照片，显示"第几张/共几张"和照片说明
 */
public class PhotoPagerActivity extends BaseAct {
	private ImageView backButton;
	private TextView photo_pager_indexTv;
	private TextView photo_pager_descTv;
	private ViewPager photo_pager_vp;

	private String[] photoURLs;
	private String[] descs;
	private int position;

	@Override
	protected void init() {
		setContentView(R.layout.act_photo_pager);
		UIUtils.setWindStatusBarGone(this);
		Intent intent = getIntent();
		photoURLs = intent.getStringArrayExtra("PhotoURLs");
		// 说明可以没有
		descs = intent.getStringArrayExtra("descs");
		position = intent.getIntExtra("position", 0);
		// A missing array becomes empty, so getCount and showPageInfo can read its length without
		// null checks.
		if (photoURLs == null) {
			photoURLs = new String[0];
		}
		// An out-of-range start falls back to the first page, for example position 5 with 3
		// photos, or any position when there are no photos.
		if (position < 0 || position >= photoURLs.length) {
			position = 0;
		}
	}

	@Override
	protected void initUI() {
		backButton = (ImageView) findViewById(R.id.backButton);
		photo_pager_indexTv = (TextView) findViewById(R.id.photo_pager_indexTv);
		photo_pager_descTv = (TextView) findViewById(R.id.photo_pager_descTv);
		photo_pager_vp = (ViewPager) findViewById(R.id.photo_pager_vp);

		photo_pager_vp.setAdapter(new PhotoPagerAdapter());
		photo_pager_vp.setCurrentItem(position);
		// The starting page's label and caption are written directly here instead of waiting for
		// the page-change listener.
		showPageInfo(position);
	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);
		photo_pager_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPageInfo(position);
			}
		});
	}

	@Override
	protected void initData() {

	}

	private void showPageInfo(int index) {
		// With no photos the label reads "0/0" and the caption is hidden.
		if (photoURLs.length == 0) {
			photo_pager_indexTv.setText("0/0");
			photo_pager_descTv.setVisibility(View.GONE);
			return;
		}
		// The label is 1-based: index 2 of 5 photos reads "3/5".
		photo_pager_indexTv.setText((index + 1) + "/" + photoURLs.length);
		// The caption is hidden when descs is shorter than the photo list or the entry is blank,
		// so text from the previous page never stays on screen.
		if (descs != null && index < descs.length && StringUtils.isNotBlank(descs[index])) {
			photo_pager_descTv.setText(descs[index]);
			photo_pager_descTv.setVisibility(View.VISIBLE);
		} else {
			photo_pager_descTv.setVisibility(View.GONE);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		default:
			break;
		}
	}

	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photoURLs.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so comparing by
			// identity is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(PhotoPagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String url = photoURLs[position];
			// A blank URL skips loading and shows the error image at once. Otherwise the
			// placeholder shows while loading and the error image shows on failure.
			if (StringUtils.isNotBlank(url)) {
				Picasso.with(PhotoPagerActivity.this).load(url).placeholder(R.drawable.empty_photo)
						.error(R.drawable.homework_pic_error).into(imageView);
			} else {
				imageView.setImageResource(R.drawable.homework_pic_error);
			}
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are not reused: a destroyed page's view is removed, and a new one is built if
			// the page comes back.
			container.removeView((View) object);
		}
	}
}
