/*
 * Picks one camera size from a list: the list passes through each filter in turn, each narrowing
 * the previous result, and a percentage index then chooses a position in what remains.
 * AspectRatioFilter keeps the sizes that match the first workable ratio, and ResolutionFilter
 * keeps sizes at least or at most a bound. If the input is empty or any filter leaves nothing, the
 * caller's default is returned.
 */
package camera.container;

import androidx.annotation.Nullable;

import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.util.AccountSdkLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PreviewSizeSelector {

    public interface SizeFilter {
        <Size extends MTCamera.CameraSize> List<Size> filter(List<Size> sizes);
    }

    public static class AspectRatioFilter implements SizeFilter {
        public float[] expectedRatios;

        public AspectRatioFilter(float... expectedRatios) {
            this.expectedRatios = expectedRatios;
        }

        /**
         * Ratios are tried in the given order, and the first one with any match wins. For each,
         * exact width/height matches are kept; only if there are none are sizes within 0.05 taken.
         * Example with ratio 16/9: 1280x720 matches exactly; were none exact, 1920x1088 at about
         * 1.765, which is 0.013 off, would pass. With null ratios or no match the result is empty.
         */
        @Override
        public <Size extends MTCamera.CameraSize> List<Size> filter(List<Size> sizes) {
            List<Size> list = new ArrayList<>();
            if (expectedRatios != null) {
                for (float ratio : expectedRatios) {
                    for (Size size : sizes) {
                        if (Math.abs((float) size.width / size.height - ratio) <= 0) {
                            list.add(size);
                        }
                    }
                    AccountSdkLog.debug("Filter exact sizes by aspect ratio: " + list);
                    if (list.isEmpty()) {
                        for (Size size : sizes) {
                            if (Math.abs((float) size.width / size.height - ratio) <= 0.05f) {
                                list.add(size);
                            }
                        }
                        AccountSdkLog.debug("Filter near sizes by aspect ratio: " + list);
                    }
                    // Reaching a later ratio means the list is still empty, so results never mix
                    // ratios.
                    if (!list.isEmpty()) {
                        break;
                    }
                }
            }
            return list;
        }
    }

    public static class ResolutionFilter implements SizeFilter {

        static final int MODE_MIN = 0;

        public int mode = MODE_MIN;

        private int width;

        private int height;

        public ResolutionFilter(int width, int height, int mode) {
            // Camera sizes are given landscape, so the longer side is taken as the width: 720x1280
            // filters as 1280x720.
            this.width = Math.max(width, height);
            this.height = Math.min(width, height);
            this.mode = mode;
        }

        @Override
        public <Size extends MTCamera.CameraSize> List<Size> filter(List<Size> sizes) {
            List<Size> list = new ArrayList<>();
            for (Size size : sizes) {
                if (mode == MODE_MIN) {
                    // Both dimensions must pass. With a 1280x720 (or 720x1280) threshold, MODE_MIN
                    // keeps 1920x1080 and any other mode keeps 640x480, while 1280x720 passes either
                    // mode and 1920x600 passes neither.
                    if (size.width >= width && size.height >= height) {
                        list.add(size);
                    }
                } else {
                    if (size.width <= width && size.height <= height) {
                        list.add(size);
                    }
                }
            }
            return list;
        }
    }

    public List<SizeFilter> filters = new ArrayList<>();

    /**
     * Filters run in list order, each on the previous output, and keep input order. With several
     * candidates, index is clamped to 0..100 and mapped to position ceil(index*n/100)-1; for 4
     * sizes, 1 gives 0, 50 gives 1 and 100 gives 3, the last.
     */
    @Nullable
    public <Size extends MTCamera.CameraSize> Size selectSize(List<Size> sizes, int index,
                                                              @Nullable Size defaultSize) {
        Size theSize = null;
        List<Size> list = sizes;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < filters.size(); i++) {
                list = filters.get(i).filter(list);
                if (list == null || list.isEmpty()) {
                    list = null;
                    break;
                }
            }
        } else {
            list = null;
        }
        if (list != null && !list.isEmpty()) {
            if (!list.isEmpty()) {
                if (list.size() == 1) {
                    // 只有一种选择，直接选中
                    theSize = list.get(0);
                } else {
                    int size = list.size();
                    if (index > 100) {
                        index = 100;
                    } else if (index < 0) {
                        index = 0;
                    }

                    if (index == 0) {
                        theSize = list.get(0);
                    } else {
                        // index is a percentage of the filtered list
                        int num = (int) Math.ceil(index * size / 100.0f) - 1;
                        theSize = list.get(num);
                    }
                }
            }
            return theSize != null ? theSize : defaultSize;
        }
        return defaultSize;
    }
}
