/*
 * Full-screen photo viewer. photoUrls and startIndex are filled from the intent before initViews
 * runs. initViews attaches a pager adapter that creates one zoomable PhotoView per URL, adds a
 * circle indicator with one dot per URL and binds it to the pager, then moves to startIndex. A tap
 * on a photo or on the space beside it closes the activity.
 */
package com.garmetor.elvshi.client.ui.activity.other;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.garmetor.elvshi.client.R;
import com.garmetor.elvshi.client.ui.activity.base.BaseActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {

    String[] photoUrls;
    int startIndex;

    ViewPager photoViewPage;
    MagicIndicator magicIndicator;
    PhotoPagerAdapter adapter;

    /**
     * 点击图片事件
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Called through the listener set on every page, so a tap on any photo ends the activity.
        finish();
    }

    /**
     * 点击图片以外区域事件
     */
    public void onOutsidePhotoTap() {
        finish();
    }

    void initViews() {
        adapter = new PhotoPagerAdapter();
        photoViewPage.setAdapter(adapter);
        CircleNavigator circleNavigator = new CircleNavigator(this);
        circleNavigator.setFollowTouch(false);
        // The dot count is fixed here from the URL array. Changing photoUrls later would not
        // update the indicator.
        circleNavigator.setCircleCount(photoUrls.length);
        circleNavigator.setCircleColor(Color.GRAY);
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                // Tapping a dot jumps the pager straight to that page.
                photoViewPage.setCurrentItem(index);
            }
        });
        circleNavigator.notifyDataSetChanged();
        magicIndicator.setNavigator(circleNavigator);
        // Keeps the selected dot in step with the page being shown.
        ViewPagerHelper.bind(magicIndicator, photoViewPage);

        // Runs after the adapter is attached so the page exists. startIndex is 0 when the intent
        // gives no index.
        photoViewPage.setCurrentItem(startIndex);
    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoUrls == null ? 0 : photoUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = photoUrls[position];
            PhotoView view = new PhotoView(PhotoActivity.this);
            view.setOnPhotoTapListener(PhotoActivity.this); // 点击事件
            view.setOnViewTapListener((v, x, y) -> onOutsidePhotoTap()); // PhotoView 1.2.4 reports taps beside the photo as view taps
            // Shows the loading icon until the image arrives and the placeholder picture if
            // loading fails. dontAnimate avoids a crossfade between them.
            Glide.with(PhotoActivity.this).load(url).placeholder(R.mipmap.app_loading_icon).error(R.mipmap.pictures_no).dontAnimate().into(view);
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed when the pager drops them, so only the pages the pager keeps stay
            // attached.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key the pager holds is compared
            // to the view by identity.
            return view == object;
        }
    }
}
