/*
 * Feeds a ViewPager an endless banner strip: it reports Integer.MAX_VALUE pages and maps each
 * position onto imageList by remainder, so swiping wraps around the images. Each page is a new
 * ImageView that Picasso fills from the banner key, and destroyItem removes it again. Tapping a
 * page with a usable link opens ShareActivity with the link, title, content and image keys.
 */
package com.welvolio.aytPresident.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.activity.ShareActivity;
import com.welvolio.aytPresident.model.ImageInfo;
import com.welvolio.aytPresident.utils.StringUtils;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<ImageInfo> imageList;
    private Context context;

    public ViewPagerAdapter(List<ImageInfo> imageList, Context context) {
        this.imageList = imageList;
        this.context = context;
    }

    public ViewPagerAdapter() {

    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Example: with 3 images, position 7 gives 7 % 3 = 1, the second image. An empty imageList
        // makes this remainder throw ArithmeticException.
        final int posi = position % imageList.size();
        final ImageInfo imageInfo = imageList.get(posi);
        ImageView view = new ImageView(context);
        String bannerKey = imageInfo.getBannerKey();

        // The banner_error drawable is shown both while the image loads and when loading fails.
        Picasso.with(context)
                .load(bannerKey)
                .placeholder(R.drawable.banner_error)
                .error(R.drawable.banner_error)
                .into(view);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ((ViewPager)container).addView(view, 0);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String sourceUrl = imageInfo.getSourceUrl();
                String content = imageInfo.getContent();
                String title = imageInfo.getTitle();
                String imageKeys = imageInfo.getImageKeys();
                if(StringUtils.isNotBlank(sourceUrl) && !sourceUrl.contains("null")){
                    Intent intent = new Intent();
                    intent.setClass(context, ShareActivity.class);
                    Bundle bundle = new Bundle();
                    if(sourceUrl.startsWith("http")){
                        // The receiving activity has to read these exact key strings, including
                        // the "resouceUrl" spelling.
                        bundle.putString("resouceUrl", sourceUrl);
                    }else{
                        bundle.putString("resouceUrl", "http://" + sourceUrl);
                    }
                    bundle.putString("titleName", title);
                    bundle.putString("content", content);
                    bundle.putString("icon", imageKeys);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check
        // matches a page to its view.
        return view == o;
    }
}
