/* Stand-in for the Transferee image viewer library (packaged by the app under com.renvozo.transferee), which no registry serves. Written from the app's call sites. */
package com.renvozo.transferee.transfer;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.transferee.loader.ImageLoader;
import com.renvozo.transferee.style.IIndexIndicator;
import com.renvozo.transferee.style.progress.ProgressPieIndicator;

import java.util.List;

/** What one showing of the viewer displays and how. The app clears the view and listener fields on dismiss. */
public class TransferConfig {
    public List<?> sourceUrlList;
    public List<?> sourceUriList;
    public List<ImageView> originImageList;
    public int nowThumbnailIndex;
    public int offscreenPageLimit;
    /**
     * Transferee shows these drawables while a page loads with no thumbnail and when loading
     * fails; this stub never reads them, so a page stays empty until Glide delivers the image.
     */
    public int missPlaceHolder;
    public int errorPlaceHolder;
    public int backgroundColor;
    /**
     * Transferee animates opening and closing from the tapped thumbnail over this many
     * milliseconds; show() in this stub ignores it and headerSize, and opens a plain dialog at
     * once.
     */
    public long duration;
    public int headerSize;
    public ProgressPieIndicator progressIndicator;
    public IIndexIndicator indexIndicator;
    public ImageLoader imageLoader;
    public Transferee.OnTransfereeLongClickListener longClickListener;
    public Transferee.OnTransfereeVideoListener videoListener;
    public ImageView imageView;
    public AbsListView listView;
    public RecyclerView recyclerView;
    public View customView;

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setSourceUrlList(List<?> list) { config.sourceUrlList = list; return this; }
        public Builder setNowThumbnailIndex(int index) { config.nowThumbnailIndex = index; return this; }
        public Builder setOffscreenPageLimit(int limit) { config.offscreenPageLimit = limit; return this; }
        public Builder setMissPlaceHolder(int resId) { config.missPlaceHolder = resId; return this; }
        public Builder setErrorPlaceHolder(int resId) { config.errorPlaceHolder = resId; return this; }
        public Builder setBackgroundColor(int color) { config.backgroundColor = color; return this; }
        public Builder setDuration(long duration) { config.duration = duration; return this; }
        public Builder setHeaderSize(int px) { config.headerSize = px; return this; }
        public Builder setProgressIndicator(ProgressPieIndicator indicator) { config.progressIndicator = indicator; return this; }
        public Builder setIndexIndicator(IIndexIndicator indicator) { config.indexIndicator = indicator; return this; }
        public Builder setImageLoader(ImageLoader loader) { config.imageLoader = loader; return this; }
        public Builder setOnLongClickListener(Transferee.OnTransfereeLongClickListener l) { config.longClickListener = l; return this; }
        public Builder setOnVideoListener(Transferee.OnTransfereeVideoListener l) { config.videoListener = l; return this; }

        public TransferConfig create() {
            return config;
        }
    }
}
