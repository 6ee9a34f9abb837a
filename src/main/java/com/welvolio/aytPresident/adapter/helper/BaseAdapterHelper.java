/*
 * Wraps one inflated list row. It inflates the layout, stores itself as the row's tag so a
 * recycled row leads back to it, and caches child views by id so repeat lookups skip findViewById.
 * QuickAdapter obtains it through get on every getView call, then fills the row using the chained
 * setters.
 */
package com.welvolio.aytPresident.adapter.helper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表条目的ViewHolder：缓存条目里的控件，并提供常用的设置方法
 */
public class BaseAdapterHelper {

	/**
	 * Maps a view id to its child view. A lookup that found nothing is stored as null, so the next
	 * call for that id searches again.
	 */
	private final SparseArray<View> views;
	private final View convertView;
	int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		this.views = new SparseArray<View>();
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get recognises a row that this class created.
		this.convertView.setTag(this);
	}

	/** 复用convertView里的helper，没有时新建一个 */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		// A convertView tagged with some other holder type is not reused; a fresh row is inflated
		// instead.
		if (convertView == null || !(convertView.getTag() instanceof BaseAdapterHelper)) {
			return new BaseAdapterHelper(context, parent, layoutId, position);
		}
		BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
		// Only the position changes on reuse, because the cached views still belong to the same
		// row.
		helper.position = position;
		return helper;
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T retrieveView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked. Passing an id whose view has the wrong type fails with a
		// ClassCastException at the caller's assignment.
		return (T) view;
	}

	public BaseAdapterHelper setText(int viewId, String value) {
		TextView view = retrieveView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
		ImageView view = retrieveView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	/** 用Universal-Image-Loader加载网络图片 */
	public BaseAdapterHelper setImageByUrl(int viewId, String imageUrl, DisplayImageOptions options) {
		ImageView view = retrieveView(viewId);
		ImageLoader.getInstance().displayImage(imageUrl, view, options);
		return this;
	}

	/** 条目的根View */
	public View getView() {
		return convertView;
	}
}
