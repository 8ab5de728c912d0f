package com.melbelio.gallery;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

import java.util.ArrayList;

/**
 * Shows images full screen, one per page, starting at "galleryPosition" of "galleryList" (a list
 * of {@link ImageInfo}), with the page number over them; a tap closes it.
 */
public class GalleryActivity extends FragmentActivity {

    /**
     * One image of the gallery.
     */
    public static class ImageInfo implements Parcelable {

        public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel in) {
                ImageInfo info = new ImageInfo();
                info.url = in.readString();
                return info;
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };

        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }
    }

    private ArrayList<ImageInfo> images;
    private TextView indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        images = getIntent().getParcelableArrayListExtra("galleryList");
        if (images == null) {
            images = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("galleryPosition", 0);
        if (position < 0 || position >= images.size()) {
            position = 0;
        }

        indicatorView = (TextView) findViewById(R.id.tv_gallery_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_gallery);
        viewPager.setAdapter(new GalleryAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        viewPager.setCurrentItem(position, false);
        updateIndicator(position);
    }

    private void updateIndicator(int position) {
        if (images.isEmpty()) {
            indicatorView.setText("");
        } else {
            indicatorView.setText((position + 1) + "/" + images.size());
        }
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().loadNet(imageView, images.get(position).url, R.drawable.icon_default_big_image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
