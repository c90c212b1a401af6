/* Stand-in for the Transferee image viewer library (packaged by the app under com.renvozo.transferee), which no registry serves. Written from the app's call sites. */
package com.renvozo.transferee.transfer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renvozo.transferee.style.IIndexIndicator;
import com.renvozo.transferee.view.video.ExoVideoView;

import java.util.List;

/** A full-screen pager over the configured sources, shown as a dialog. */
public class Transferee {
    private final Context context;
    public TransferConfig transConfig;
    private Dialog dialog;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        transConfig = config;
        return this;
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public void show(final OnTransfereeStateChangeListener listener) {
        final TransferConfig config = transConfig;
        final List<?> sources = config.sourceUrlList;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(config.backgroundColor);
        ViewPager pager = new ViewPager(context);
        pager.setOffscreenPageLimit(Math.max(1, config.offscreenPageLimit));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sources.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page;
                // Transferee decides for each source whether its page is a video; this stub makes
                // every page a video once a video listener is set, so image sources in the same
                // list are handed to the player too.
                if (config.videoListener != null) {
                    ExoVideoView video = new ExoVideoView(context);
                    video.play(String.valueOf(sources.get(position)));
                    config.videoListener.onVideoCreated(video);
                    page = video;
                } else {
                    ImageView image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    config.imageLoader.loadSource(sources.get(position), image);
                    image.setOnClickListener(v -> dismiss());
                    page = image;
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(config.nowThumbnailIndex, false);
        root.addView(pager);
        final IIndexIndicator indicator = config.indexIndicator;
        if (indicator != null) {
            indicator.attach(root);
            indicator.onPageSelected(config.nowThumbnailIndex, sources.size());
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    indicator.onPageSelected(position, sources.size());
                }
            });
        }
        // The dialog appears with no transition, unlike Transferee's thumbnail animation, and
        // onShow runs right after dialog.show() returns.
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> listener.onDismiss());
        dialog.show();
        listener.onShow();
    }

    public interface OnTransfereeStateChangeListener {
        void onShow();

        void onDismiss();
    }

    /** Long press on a page; the stand-in viewer reports none. */
    public interface OnTransfereeLongClickListener {
    }

    public interface OnTransfereeVideoListener {
        void onVideoCreated(ExoVideoView view);

        void onVideoPause();

        void onVideoResume();
    }
}
