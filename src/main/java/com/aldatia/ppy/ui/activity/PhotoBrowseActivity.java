/*
 * A caller starts this screen through startToPhotoBrowseActivity, which puts the PhotoBrowseInfo
 * into the intent. onCreate reads it back and closes at once if it is missing or not valid;
 * otherwise it fills a ViewPager with one ImageView per URL. A label tracks the page as position
 * plus one over the count.
 */
package com.aldatia.ppy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;

import com.aldatia.ppy.R;
import com.aldatia.ppy.widget.photebrowse.PhotoBrowseInfo;

import java.util.List;

/**
 * Full-screen pages of a topic's images, opened on the tapped one; a tap closes it.
 */
public class PhotoBrowseActivity extends AppCompatActivity {

    /**
     * Key shared by the starter and onCreate; both must use it for the info to arrive.
     */
    private static final String EXTRA_INFO = "photoBrowseInfo";

    public static void startToPhotoBrowseActivity(Activity activity, PhotoBrowseInfo info) {
        Intent intent = new Intent(activity, PhotoBrowseActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browse);
        PhotoBrowseInfo info = getIntent().getParcelableExtra(EXTRA_INFO);
        if (info == null || !info.isValided()) {
            finish();
            return;
        }
        final List<String> urls = info.getPhotoUrls();
        final TextView index = findViewById(R.id.tv_photo_index);
        ViewPager pager = findViewById(R.id.vp_photo_browse);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // test is the right one.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Built fresh for each page the pager creates and removed again in destroyItem, so
                // only the pages the pager keeps alive hold images.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ILFactory.getLoader().loadNetNorm(imageView, urls.get(position), null);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based: the third of five photos, position 2, reads 3/5.
                index.setText((position + 1) + "/" + urls.size());
            }
        });
        // false jumps straight to the tapped photo without a scroll animation.
        pager.setCurrentItem(info.getCurrentPhotoPosition(), false);
        // Set directly because opening on page 0 is no page change, and onPageSelected doesn't run
        // for it.
        index.setText((info.getCurrentPhotoPosition() + 1) + "/" + urls.size());
    }
}
