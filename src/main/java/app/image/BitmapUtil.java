package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.renvozo.library.util.Debug.Debug;

import app.util.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Compute the sample size as a function of minSideLength and
     * maxNumOfPixels. minSideLength is used to specify that minimal width or
     * height of a bitmap. maxNumOfPixels is used to specify the maximal size in
     * pixels that is tolerable in terms of memory usage.
     *
     * <p>The function returns a sample size based on the constraints. Both size
     * and minSideLength can be passed in as IImage.UNCONSTRAINED, which
     * indicates no care of the corresponding constraint. The functions prefers
     * returning a sample size that generates a smaller bitmap, unless
     * minSideLength = IImage.UNCONSTRAINED.
     *
     * <p>Also, the function rounds up the sample size to a power of 2 or
     * multiple of 8 because BitmapFactory only honors sample size this way. For
     * example, BitmapFactory downsamples an image by 2 even though the request
     * is 3. So we round up the sample size to avoid OOM.
     *
     * 计算缩放比例大小，目标图片得最小边和最大像素数
     *
     * @param options 解码图片以后得配置信息
     * @param minSize 最小边像素数
     * @param maxSize 最大像素数
     * @return 缩放比例大小
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSize, int maxSize) {
        // Only outWidth and outHeight are read, so a bounds-only decode is enough.
        double w = options.outWidth;
        double h = options.outHeight;
        // minSideLength -1 表示 最小边像素数不受限制   maxNumOfPixels -1 表示 最大像素数不受限制
        int lowerBound = (maxSize == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxSize));
        // minSize -1 表示 最小边像素数不受限制  则upperBound 为 128
        int upperBound = (minSize == -1) ? 128 : (int) Math.min(Math.floor(w / minSize), Math.floor(h / minSize));
        int initialSize;
        // The two limits conflict, so the pixel limit wins and the result may make a side smaller
        // than minSize.
        if (upperBound < lowerBound) {            // return the larger one when there is no overlapping zone.
            initialSize = lowerBound;
        } else if ((maxSize == -1) && (minSize == -1)) { //最大像素数不受限制  最小边像素数也不受限制  则缩放为1
            initialSize = 1;
        } else if (minSize == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }
        // 不大于8时取2的幂，否则向上取8的倍数
        int roundedSize = 1;
        if (initialSize <= 8) {
            // For example, 3 becomes 4 and 5 becomes 8; 0 or 1 stays 1.
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = StringHelper.computeIntRatio(initialSize, 7, 8, 8);
        }
        return roundedSize;
    }

    /**
     * orientation 1 正常
     * orientation 2 左右翻转
     * orientation 4 上下翻转
     * orientation 5 顺时针90度再左右翻转
     * orientation 7 逆时针90度再左右翻转
     * orientation 3 顺时针180度
     * orientation 6 顺时针90度
     * orientation 8 逆时针90度
     *
     * @param bitmap            原bitmap
     * @param orientation       EXIF方向
     * @param orientationIsRead true：若生成了新图则回收原图
     * @return 变换后的bitmap，orientation 为 1 时返回null
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation, final boolean orientationIsRead) {
        // Callers must handle null here; decodeFile skips the call for orientation 1.
        if (orientation == 1) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Values outside 2 to 8 leave the matrix as identity, so the result is an unrotated copy.
        switch (orientation) {
            case 2: // 左右翻转
                matrix.preScale(-1, 1);
                break;
            case 3:    // 顺时针旋转180度
                matrix.preRotate(180);
                break;
            case 4:
                matrix.preScale(1, -1);
                break;
            case 5:    // 顺时针旋转90度再左右翻转
                // Pre-calls compose so that the later call acts first on the pixels; swapping the
                // two calls in case 5 or case 7 changes the result.
                matrix.preScale(-1, 1);
                matrix.preRotate(90);
                break;
            case 6:    // 顺时针旋转90度
                matrix.preRotate(90);
                break;
            case 7:    // 逆时针旋转90度再左右翻转
                matrix.preRotate(90);
                matrix.preScale(-1, 1);
                break;
            case 8:    // 逆时针旋转90度
                matrix.preRotate(270);
                break;
            default:
                break;
        }
        Bitmap rotateBitmap;
        if (matrix.isIdentity()) {
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, false);
        } else {
            // createBitmap中会去判断该bitmap是不是原来的引用  决定不同的rotateBitmap
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // 生成了新图时按需回收原图
        if (orientationIsRead && rotateBitmap != bitmap) {
            bitmap.recycle();
        }
        return rotateBitmap;
    }

    /**
     * 获取图片得宽高
     *
     * @param mPath 图片得绝对路径
     * @return 宽高数组   -1为非法值   0为宽   1为高
     */
    public static int[] getImageSize(final String mPath) {
        // A null path returns {-1, -1} without touching the file system.
        int[] headerData = new int[]{-1, -1,
        };
        if (mPath == null) {
            return headerData;
        }
        //不需要整个解码到内存
        BitmapFactory.Options o = new BitmapFactory.Options();
        //只获得bmp宽高等信息到options，不加载bitmap到内存
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, o);

        headerData[0] = o.outWidth;
        headerData[1] = o.outHeight;
        return headerData;
    }

    /**
     * 获取图片旋角
     *
     * @param mPath          路径
     * @return EXIF方向值
     */
    public static int getExifOrientation(String mPath) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(mPath);
            String orientationStr = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // A missing tag makes parseInt throw; the catch leaves 0, which is reported as 1
            // (normal).
            orientation = Integer.parseInt(orientationStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (orientation == 0) {
            return 1;
        }
        return orientation;
    }

    /**
     * 判断bitmap是否有效
     */
    public static boolean isBitmapValid(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        return true;
    }

    /**
     * 把byte数组解析成图片信息  并根据宽高缩放
     *
     * @param data      图片数据
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     * @return 缩放后的图片或者null
     */
    public static Bitmap decodeByteArray(byte[] data, int maxWidth, int maxHeight) {
        if (data == null) {
            return null;
        }
        int dataLength = data.length;
        Bitmap decodedBitmap = null;
        InputStream inputStream = new ByteArrayInputStream(data, 0, dataLength);
        // Either dimension set to -1 decodes at full size with no sampling.
        if (maxHeight == -1 || maxWidth == -1) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                decodedBitmap = BitmapFactory.decodeStream(inputStream, new Rect(), options);
            } catch (OutOfMemoryError e) {
                Debug.error(e);
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Rect padding = new Rect();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, padding, options);
            try {
                // The bounds pass consumed the stream; reset returns it to the start for the real
                // decode.
                inputStream.reset();
            } catch (IOException e) {
                Debug.error(e);
            }
            // The product must fit in an int; only the pixel count limits sampling, not each side.
            int maxPixels = maxHeight * maxWidth;
            options.inSampleSize = calculateInSampleSize(options, -1, maxPixels);
            Debug.info("BitmapUtil", "options.inSampleSize = " + options.inSampleSize, null);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            try {
                decodedBitmap = BitmapFactory.decodeStream(inputStream, padding, options);
            } catch (OutOfMemoryError e) {
                Debug.error(e);
            }
        }
        return decodedBitmap;
    }

    /**
     * 解码文件成bitmap  并根据一些参数确定缩放比例。  可以缩放并且被旋转
     *
     * @param inSampleSize if inSampleSize > 0 使用这个传入的参数
     */
    public static Bitmap decodeFile(String pathName, int maxWidth, int maxHeight, int inSampleSize) throws OutOfMemoryError {
        // The first decode only fills bounds and returns null; the bitmap comes from the second
        // decode.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        // A positive inSampleSize is used as given and the size arguments are ignored.
        if (inSampleSize > 0) {
            options.inSampleSize = inSampleSize;
        } else {
            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        }
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Only Exception is caught; OutOfMemoryError reaches the caller as declared.
        try {
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (Exception e) {
            return null;
        }

        //根据Exif来旋转图片
        int orientation = getExifOrientation(pathName);
        // Rotation recycles the decoded bitmap whenever a new one is produced.
        if (orientation != 1) {
            bitmap = rotateBitmap(bitmap, orientation, true);
        }
        return bitmap;
    }

    /**
     * 回收bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (isBitmapValid(bitmap)) {
            bitmap.recycle();
        }
    }


    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        try {
            // An existing file is not an error; the stream below overwrites it.
            file.createNewFile();
        } catch (IOException e) {
            Debug.warn(e);
            return false;
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Debug.warn(e);
            return false;
        }
        // Quality 100 is ignored by lossless formats such as PNG.
        boolean compressed = bitmap.compress(format, 100, fos);
        try {
            fos.flush();
            fos.close();
            return compressed;
        } catch (IOException e) {
            Debug.warn(e);
            return false;
        }
    }
}
