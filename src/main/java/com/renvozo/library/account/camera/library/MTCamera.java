/*
 * Declares the abstract camera API that a concrete implementation fills in, along with the value
 * types and callback bases it shares with callers. A CameraBuilder collects the container, the
 * ContainerItem components, a ParameterProvider and the listener objects. The provider supplies
 * flash, focus, facing and size choices, and subclasses override its defaults. Sizes, preview
 * layout parameters, focus areas, picture results and security programs pass between the
 * implementation and callers as the nested value classes. The abstract methods at the end take
 * surface, view, lifecycle and permission events from the host and expose flash, focus-area and
 * capture controls.
 */
package com.renvozo.library.account.camera.library;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import camera.container.CameraContainer;
import camera.container.ContainerItem;

import java.util.ArrayList;
import java.util.List;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

public abstract class MTCamera {

    /**
     * Camera face facing.
     * 前后摄像头.
     */
    public enum Facing {
        FRONT("FRONT_FACING"),
        BACK("BACK_FACING"),
        EXTERNAL("EXTERNAL");

        /**
         * toString returns this text, not the constant name: FRONT.toString() gives "FRONT_FACING"
         * while FRONT.name() gives "FRONT", so code that parses the text back must compare against
         * value rather than call valueOf.
         */
        private final String value;

        Facing(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Camera flash mode.
     * 闪关灯模式.
     */
    public enum FlashMode {
        OFF("OFF"),
        AUTO("AUTO"),
        ON("ON"),
        RED_EYE("RED_EYE"),
        TORCH("TORCH");

        /**
         * Each text here equals its constant name, so toString and name() agree for every flash
         * mode.
         */
        private final String value;

        FlashMode(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Camera focus mode.
     * 聚焦模式.
     */
    public enum FocusMode {
        AUTO("AUTO"),
        EDOF("EDOF"),
        FIXED("FIXED"),
        INFINITY("INFINITY"),
        MACRO("MACRO"),
        CONTINUOUS_PICTURE("CONTINUOUS_PICTURE"),
        CONTINUOUS_VIDEO("CONTINUOUS_VIDEO"),
        OFF("OFF");

        private final String value;

        FocusMode(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Aspect ratio of preview size and picture size.
     * 图片宽度与高度的比值
     */
    public enum AspectRatio {
        /* 全屏 */
        FULL_SCREEN("[Full Screen]", 0f, 1f),
        /* 标准比例 */
        RATIO_4_3("[Ratio 4:3]", 4f, 3f),
        /* 方形比例 */
        RATIO_1_1("[Ratio 1:1]", 1f, 1f);

        private final String mMsg;
        private float mHeight, mWidth;

        /**
         * Arguments come in height-then-width order, so RATIO_4_3 stores height 4 and width 3, and
         * FULL_SCREEN stores height 0 and width 1.
         */
        AspectRatio(String msg, float height, float width) {
            mMsg = msg;
            mHeight = height;
            mWidth = width;
        }

        /**
         * Enum constants are process-wide singletons, so this setter and setWidth change the ratio
         * seen by every holder of the constant, including PreviewParams and PictureInfo instances
         * that already reference it.
         */
        public void setHeight(float height) {
            mHeight = height;
        }

        public void setWidth(float width) {
            mWidth = width;
        }

        @Override
        public String toString() {
            return mMsg;
        }

        /**
         * Divides height by width. RATIO_4_3 gives 4/3 ≈ 1.333, RATIO_1_1 gives 1, and FULL_SCREEN
         * gives 0 because its height is 0. Once a width of 0 is set, float division yields
         * Infinity, or NaN when the height is also 0.
         */
        public float value() {
            return mHeight / mWidth;
        }
    }

    /**
     * Camera error.
     * 相机级别的错误定义.
     */
    public enum CameraError {
        UNKNOWN,
        /**
         * Open camera error.
         * 打开相机失败.
         */
        OPEN_CAMERA_ERROR,
        /**
         * Camera permission denied.
         * 没有相机权限.
         */
        CAMERA_PERMISSION_DENIED,
        /**
         * Camera in use.
         * 相机在使用中.
         */
        CAMERA_IN_USE,
        /**
         * Camera disabled.
         * 相机禁用.
         */
        CAMERA_DISABLED,
        /**
         * Cannot get camera info.
         * 无法获取相机信息
         */
        FAILED_TO_GET_CAMERA_INFO,
        /**
         * Open camera with timeout.
         * 打开相机超时.
         */
        OPEN_CAMERA_TIMEOUT,
        /**
         * Close camera error.
         * 关闭相机错误.
         */
        CLOSE_CAMERA_ERROR,
        /**
         * Start preview failed.
         * 开始预览失败.
         */
        START_PREVIEW_ERROR,
        /**
         * Stop preview failed.
         * 停止预览失败.
         */
        STOP_PREVIEW_ERROR,
        /**
         * Set preview surface/surface texture error.
         * 设置预览窗口失败.
         */
        SET_SURFACE_ERROR,
        /**
         * Set flash mode error.
         * 设置闪光灯模式失败.
         */
        SET_FLASH_MODE_ERROR,
        /**
         * Set focus mode error.
         * 设置聚焦模式失败.
         */
        SET_FOCUS_MODE_ERROR,
        /**
         * Set preview size error.
         * 设置预览尺寸出错.
         */
        SET_PREVIEW_SIZE_ERROR,
        /**
         * Set picture size error.
         * 设置图片尺寸错误.
         */
        SET_PICTURE_SIZE_ERROR,
        /**
         * Try auto focus error.
         * 触发聚焦错误.
         */
        TRIGGER_AUTO_FOCUS_ERROR,
        /**
         * Initialize camera params errors.
         * 初始化相机参数错误.
         */
        INIT_CAMERA_PARAMETERS_ERROR
    }

    /**
     * An interface for camera state callback.
     * 相机状态回调.
     */
    @MainThread
    public static abstract class CameraStateListener {
        /**
         * On preview started.
         * 预览开始.
         */
        public void onPreviewReady() {
        }

        /**
         * On preview finished.
         * 预览结束.
         */
        public void onPreviewStopped() {
        }

        /**
         * On focus started.
         * 聚焦开始.
         */
        public void onFocusStarted() {
        }

        /**
         * On focus finished.
         * 聚焦结束.
         */
        public void onFocusEnded() {
        }

        /**
         * On capturing a picture.
         * 开始拍照.
         */
        public void onCaptureStart() {
        }

        /**
         * On opened camera.
         * 相机已打开.
         *
         * @param camera       MTCamera.
         * @param cameraDevice MTCamera.CameraDevice.
         */
        public void onCameraReady(@NonNull MTCamera camera, @NonNull CameraDevice cameraDevice) {
        }

        /**
         * On switching camera.
         * 切换摄像头开始.
         */
        public void onSwitchStarted() {
        }

        /**
         * On switch camera ended.
         * 切换摄像头结束.
         */
        public void onSwitchEnded() {
        }

        /**
         * On flash mode changed.
         * 闪关灯模式改变.
         */
        public void onFlashChanged() {
        }

        /**
         * On any camera parameters changed.
         * 相机参数改变.
         *
         * @param camera       MTCamera
         * @param cameraDevice CameraDevice
         */
        public void onParamsChanged(@NonNull MTCamera camera, @NonNull CameraDevice cameraDevice) {
        }

        /**
         * On zoom started.
         * 缩放开始.
         */
        public void onZoomStarted() {
        }

        /**
         * On zoom end.
         * 缩放结束.
         */
        public void onZoomEnded() {
        }
    }

    /**
     * An interface for camera capture callback.
     * 相机拍照回调.
     */
    @MainThread
    public static abstract class CaptureCallback {
        /**
         * On capture ended.
         * 拍照结束.
         *
         * @param camera       MTCamera.
         * @param cameraDevice CameraDevice.
         * @param info         PictureInfo.
         */
        public abstract void onPictureCaptured(@NonNull MTCamera camera, @NonNull CameraDevice cameraDevice, @NonNull PictureInfo info);

        /**
         * On camera opened.
         * 相机打开.
         *
         * @param camera       MTCamera.
         * @param cameraDevice CameraDevice.
         */
        public void onCameraOpened(@NonNull MTCamera camera, @NonNull CameraDevice cameraDevice) {

        }

        /**
         * On camera closed.
         * 相机关闭.
         *
         * @param camera       MTCamera.
         * @param cameraDevice CameraDevice.
         */
        public void onCameraClosed(@NonNull MTCamera camera, @NonNull CameraDevice cameraDevice) {

        }

        /**
         * On capture start.
         * 开始拍照.
         */
        public void onCaptureStarted() {
        }

        /**
         * On capture failed.
         * 拍照失败.
         */
        public void onCaptureFailed() {
        }

    }

    public abstract static class PictureCallback {
        /**
         * On picture taken.
         * 图片拍摄结束.
         *
         * @param camera       camera.
         * @param cameraDevice cameraDevice.
         * @param jpeg         jpeg图片数据.
         */
        @WorkerThread
        public void onPictureTaken(@NonNull MTCamera camera, @NonNull CameraDevice cameraDevice, byte[] jpeg) {
        }
    }

    /**
     * Plain mutable holder with public fields that are filled in field by field rather than
     * through a constructor.
     */
    public static class PictureInfo {
        /**
         * Picture data.
         * 原始图片数据.
         */
        public byte[] data;
        /**
         * Picture aspect ratio.
         * 拍照图片比例.
         */
        public AspectRatio aspectRatio;
        /**
         * Picture crop rect.
         * 裁剪区域.
         */
        public RectF cropRect;
        /**
         * Exif data.
         * EXIF旋转信息图片角度.
         */
        public int exif;
        /**
         * Jpeg exif rotation.
         * 拍照图片旋转角度.
         */
        public int exifRotation;
        /**
         * Picture rotation degrees.
         * 拍照图片认为旋转角度.
         */
        public int rotation;
        /**
         * Orientation.
         * 录制时偏移设备角度
         */
        public int deviceOrientation;
        /**
         * 是否需要左右翻转
         * Need horizontal flip.
         */
        public boolean needMirror;

        @Override
        public String toString() {
            // Leaves out data, so printing an instance never dumps the image bytes.
            return "PictureInfo{" +
                    "aspectRatio=" + aspectRatio +
                    ", cropRect=" + cropRect +
                    ", exif=" + exif +
                    ", exifRotation=" + exifRotation +
                    ", rotation=" + rotation +
                    ", deviceOrientation=" + deviceOrientation +
                    ", needMirror=" + needMirror +
                    '}';
        }
    }

    /**
     * Security program.
     * 安全管家.
     */
    public static class SecurityProgram implements Parcelable {
        /**
         * Program package name.
         * Package名字.
         */
        @Nullable
        public String packageName;
        /**
         * Intent of this program.
         * 安全管家的 Intent
         */
        public Intent intent;
        /**
         * Program name.
         */
        @Nullable
        public String name;
        /**
         * Program version name.
         */
        @Nullable
        public String versionName;
        /**
         * Program version code.
         */
        public int versionCode;
        /**
         * Program alias name.
         */
        @Nullable
        public String alias;
        /**
         * Brand identifier, mapped to a path part of the permission guide url.
         */
        @Nullable
        public String identifier;
        /**
         * Program label, used as a path part of the permission guide url.
         */
        @Nullable
        public String label;

        public SecurityProgram(@Nullable String name, Intent intent, int versionCode,
                               @Nullable String versionName, @Nullable String packageName,
                               @Nullable String alias, @Nullable String identifier,
                               @Nullable String label, @Nullable String from) {
            this.name = name;
            this.intent = intent;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.packageName = packageName;
            this.alias = alias;
            this.label = label;
            this.identifier = identifier;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // The exact class comparison means an instance of a subclass never equals a plain
            // SecurityProgram, even when their keys match.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            SecurityProgram program = (SecurityProgram) obj;
            // Equal as soon as any of the known keys matches.
            if (packageName != null && program.packageName != null
                    && packageName.equals(program.packageName)) {
                return true;
            }
            if (alias != null && program.alias != null
                    && alias.equals(program.alias)) {
                return true;
            }
            // When every key is null on one side, two distinct instances are never equal, because
            // each check requires both values to be non-null.
            return identifier != null && program.identifier != null
                    && identifier.equals(program.identifier);
        }

        /**
         * All programs therefore land in one bucket of a HashMap or HashSet, and each lookup calls
         * equals on every stored element.
         */
        @Override
        public int hashCode() {
            // equals matches on any one of several keys, so only a constant hash stays
            // consistent with it.
            return 0;
        }

        @Override
        public String toString() {
            // Only name, package, version and intent are printed; alias, identifier and label are
            // left out.
            return "SecurityProgram{" +
                    "mPackageName='" + packageName + '\'' +
                    ", mIntent=" + intent +
                    ", mName='" + name + '\'' +
                    ", mVersionName='" + versionName + '\'' +
                    ", mVersionCode=" + versionCode +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // Write order must match the read order in the Parcel constructor field by field. A
            // new field has to go into the same position in both, or every later field is read
            // into the wrong member.
            dest.writeString(this.name);
            dest.writeString(this.packageName);
            dest.writeString(this.versionName);
            dest.writeInt(this.versionCode);
            // The intent is written with no flags and is read back with the Intent class loader.
            dest.writeParcelable(this.intent, 0);
            dest.writeString(this.label);
            dest.writeString(this.alias);
            dest.writeString(this.identifier);
        }

        public SecurityProgram(Parcel in) {
            this.name = in.readString();
            this.packageName = in.readString();
            this.versionName = in.readString();
            this.versionCode = in.readInt();
            this.intent = in.readParcelable(Intent.class.getClassLoader());
            this.label = in.readString();
            this.alias = in.readString();
            this.identifier = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR to rebuild instances, through the Parcel
         * constructor, and to allocate typed arrays.
         */
        public static final Creator<SecurityProgram> CREATOR = new Creator<SecurityProgram>() {
            @Override
            public SecurityProgram createFromParcel(Parcel source) {
                return new SecurityProgram(source);
            }

            @Override
            public SecurityProgram[] newArray(int size) {
                return new SecurityProgram[size];
            }
        };
    }

    /**
     * An interface for camera parameter provider.
     * 相机参数提供器.
     */
    public static class ParameterProvider {
        /**
         * Get flash mode.
         * 获取闪关灯模式.
         *
         * @param cameraDevice CameraDevice.
         * @return FlashMode.
         */
        public FlashMode getFlashMode(@NonNull CameraDevice cameraDevice) {
            return FlashMode.OFF;
        }

        /**
         * Get focus mode you want to use.
         * 获取聚焦模式.
         *
         * @return FocusMode.
         */
        public FocusMode getFocusMode() {
            return FocusMode.CONTINUOUS_PICTURE;
        }

        /**
         * Get the facing.
         * 获取相机前后置状态.
         *
         * @param front MTCamera has found a front facing camera.
         * @param back  MTCamera has found a back facing camera.
         * @return Facing, null by default.
         */
        public Facing getFacing(boolean front, boolean back) {
            return null;
        }

        /**
         * Get PREVIEW size you want to use.
         * 获取预览尺寸.
         *
         * @param cameraDevice CameraDevice.
         * @return PREVIEW size, null by default.
         */
        public PreviewSize getPreviewSize(@NonNull CameraDevice cameraDevice) {
            return null;
        }

        /**
         * Adjust PREVIEW params and return the new params.
         * 调整预览参数.
         *
         * @param params preview parameters.
         * @return New preview params.
         */
        public PreviewParams adjustParams(@NonNull PreviewParams params) {
            // Returns the same object unchanged. A subclass that wants different values can start
            // a new PreviewParams from the copy constructor and adjust its fields there.
            return params;
        }

        /**
         * Choose PICTURE size you want to use.
         * 选择图片尺寸.
         *
         * @param cameraDevice         CameraDevice.
         * @param pictureSizeCandidate Picture size candidate.
         * @return Picture size, null by default.
         */
        public PictureSize getPictureSize(@NonNull CameraDevice cameraDevice,
                                          @Nullable PreviewSize pictureSizeCandidate) {
            return null;
        }

    }

    /**
     * Declares no methods. Callers get it back in callbacks and provider calls and treat it only
     * as a handle to pass along.
     */
    public interface CameraDevice {

    }

    public static class CameraSize {
        public final int width;
        public final int height;

        public CameraSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object obj) {
            // Because the test is instanceof, a PreviewSize and a PictureSize with the same
            // dimensions count as equal, and null returns false.
            if (!(obj instanceof CameraSize)) {
                return false;
            }
            CameraSize another = (CameraSize) obj;
            return width == another.width && height == another.height;
        }

        @Override
        public int hashCode() {
            // For 1920 x 1080 this gives 1920 * 32713 + 1080 = 62,810,040. Widths above 65,646
            // overflow int and wrap around, which still keeps equal sizes at equal hashes.
            return width * 32713 + height;
        }

        @Override
        public String toString() {
            // Prints, for example, "1920 x 1080".
            return width + " x " + height;
        }
    }

    /**
     * The two subclasses add no state. They only let provider signatures tell preview sizes from
     * picture sizes at compile time.
     */
    public static class PreviewSize extends CameraSize {
        public PreviewSize(int width, int height) {
            super(width, height);
        }
    }

    public static class PictureSize extends CameraSize {
        public PictureSize(int width, int height) {
            super(width, height);
        }
    }

    public static class PreviewParams {
        /**
         * 预览Surface的对齐方式
         */
        public int surfaceAlign = 0;
        /**
         * 如果不为<code>0</code>则表示指定了预览Surface的垂直偏移量
         */
        public int surfaceOffsetY = 0;
        /**
         * 预览Margin 设置
         */
        public int previewMarginLeft = 0;
        public int previewMarginTop = 0;
        public int previewMarginRight = 0;
        public int previewMarginBottom = 0;
        public int previewOffsetY = 0;
        /**
         * 如果不为<code>0</code>则表示指定了预览Surface的对齐方式
         */
        public int previewAlign = 0;
        /**
         * Starts as FULL_SCREEN, whose value() is 0.
         */
        public AspectRatio aspectRatio = AspectRatio.FULL_SCREEN;

        /**
         * Restricted to the library scope, so code outside it builds instances through the public
         * copy constructor below.
         */
        @RestrictTo(LIBRARY)
        public PreviewParams() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null) {
                return false;
            }
            if (!(o instanceof PreviewParams)) {
                return false;
            }
            PreviewParams that = (PreviewParams) o;
            // aspectRatio is compared by reference, which is enough for enum constants.
            return previewOffsetY == that.previewOffsetY
                    && previewAlign == that.previewAlign
                    && surfaceAlign == that.surfaceAlign
                    && surfaceOffsetY == that.surfaceOffsetY
                    && previewMarginLeft == that.previewMarginLeft
                    && previewMarginTop == that.previewMarginTop
                    && previewMarginRight == that.previewMarginRight
                    && previewMarginBottom == that.previewMarginBottom
                    && aspectRatio == that.aspectRatio;
        }

        @Override
        public int hashCode() {
            // Folds in the same nine fields that equals compares, each step multiplying by 31, so
            // equal params always hash equally.
            int result = surfaceAlign;
            result = 31 * result + surfaceOffsetY;
            result = 31 * result + previewMarginLeft;
            result = 31 * result + previewMarginTop;
            result = 31 * result + previewMarginRight;
            result = 31 * result + previewMarginBottom;
            result = 31 * result + previewOffsetY;
            result = 31 * result + previewAlign;
            result = 31 * result + (aspectRatio != null ? aspectRatio.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "PreviewParams{" +
                    "surfaceAlign=" + surfaceAlign +
                    ", surfaceOffsetY=" + surfaceOffsetY +
                    ", previewMarginLeft=" + previewMarginLeft +
                    ", previewMarginTop=" + previewMarginTop +
                    ", previewMarginRight=" + previewMarginRight +
                    ", previewMarginBottom=" + previewMarginBottom +
                    ", previewOffsetY=" + previewOffsetY +
                    ", previewAlign=" + previewAlign +
                    ", aspectRatio=" + aspectRatio +
                    '}';
        }

        /**
         * Copies all nine fields. The aspect ratio is an enum constant, so the copy shares it with
         * the source. A null argument throws NullPointerException on the first field access.
         */
        public PreviewParams(PreviewParams params) {
            this.previewMarginLeft = params.previewMarginLeft;
            this.previewMarginTop = params.previewMarginTop;
            this.previewMarginRight = params.previewMarginRight;
            this.previewMarginBottom = params.previewMarginBottom;
            this.surfaceAlign = params.surfaceAlign;
            this.surfaceOffsetY = params.surfaceOffsetY;
            this.aspectRatio = params.aspectRatio;
            this.previewOffsetY = params.previewOffsetY;
            this.previewAlign = params.previewAlign;
        }
    }

    /**
     * All fields are public and are set directly by callers after construction, before the builder
     * is handed on.
     */
    public static class CameraBuilder {
        public CameraContainer target;
        /**
         * The base provider returns its built-in defaults unless a subclass is assigned here.
         */
        public ParameterProvider parameterProvider = new ParameterProvider();
        public List<ContainerItem> items = new ArrayList<>();
        public boolean previewEnabled = true;
        public boolean captureEnabled = true;
        public GestureListener gestureListener;
        public CameraStateListener stateCallback;
        public CaptureCallback captureCallback;
        public PictureCallback pictureCallback;
        public SecurityProgramCallback programCallback;
        public int cameraId;

        /**
         * t is wrapped in a new CameraContainer, and addItem later takes each item's context from
         * that container.
         */
        public CameraBuilder(Object t, Class cls, int cameraId) {
            target = new CameraContainer(t);
            this.cameraId = cameraId;
        }

        /**
         * 添加相机组件.
         *
         * @param item ContainerItem.
         * @return CameraBuilder
         */
        @SuppressWarnings("UnusedReturnValue")
        public CameraBuilder addItem(ContainerItem item) {
            // Duplicates are found with ContainerItem.equals. A repeated add skips every
            // assignment below, so the item's fields are left as they were.
            if (!items.contains(item)) {
                // Every added item holds this same list instance, so items added later also show
                // up through the items field of earlier ones.
                item.items = items;
                // The context is read once, when the item is added, and is not refreshed later.
                item.context = this.target.getContext2();
                items.add(item);
            }
            return this;
        }
    }

    /**
     * Every method here is a no-op and every boolean one returns false, so a subclass overrides
     * only the gestures it handles.
     */
    public abstract static class GestureListener {
        public void onGestureStart() {
        }

        public boolean onScroll() {
            return false;
        }

        public boolean onRotateStart() {
            return false;
        }

        public boolean onRotateEnd() {
            return false;
        }

        public boolean onPinchStart() {
            return false;
        }

        public boolean onPinchEnd() {
            return false;
        }

        public void onTap() {
        }

        public boolean onHold() {
            return false;
        }

        public boolean onFlingStart(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public boolean onSwipe() {
            return false;
        }

        public boolean onLongPress() {
            return false;
        }

        public void onRelease() {
        }

        public boolean onSingleTapUp() {
            return false;
        }

        public boolean onDoubleTap() {
            return false;
        }

        public boolean onFlingEnd(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public boolean onScaleStart() {
            return false;
        }

        public boolean onScaleEnd() {
            return false;
        }

        public void onGestureFinished(MotionEvent e1, MotionEvent e2, boolean inTouch) {
        }

        public void onCancel() {
        }

        public boolean onDown(MotionEvent e) {
            return false;
        }

        public boolean onTouchStart(MotionEvent event) {
            return false;
        }

        public boolean onTouchEnd(MotionEvent event) {
            return false;
        }

        public boolean onGestureCancelled(MotionEvent event1, MotionEvent event2) {
            return false;
        }
    }

    /**
     * Both methods are abstract, so an implementation has to handle success and failure.
     */
    public abstract static class SecurityProgramCallback {
        public abstract void onProgramsLoaded(@NonNull List<SecurityProgram> programs);

        public abstract void onProgramsFailed();
    }

    @RestrictTo(LIBRARY)
    public static class FocusArea {
        public final int weight;
        public final Rect rect;

        public FocusArea(int weight, Rect rect) {
            this.weight = weight;
            // Stores a copy, so later changes to the caller's Rect do not move this area. The
            // field is final, but the Rect it holds can still be changed through rect.
            this.rect = new Rect(rect);
        }
    }

    public abstract void surfaceCreated(SurfaceHolder surfaceHolder);

    public abstract void surfaceDestroyed(SurfaceHolder surfaceHolder);

    public abstract void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    /**
     * Unlike onViewCreated and onSaveInstanceState2, this requires a non-null Bundle.
     */
    public abstract void onCreate2(@NonNull Bundle savedInstanceState);

    public abstract void onStart2();

    public abstract void onResume2();

    public abstract void onPause2();

    public abstract void onStop2();

    public abstract void onDestroy2();

    public abstract boolean setFlashMode(FlashMode flashMode);

    public abstract void takeJpegPicture(boolean mirror);

    public abstract void setFocusAreas(List<FocusArea> list, List<FocusArea> focusArea);

    public abstract boolean isOpened();

    public abstract boolean isPreviewing();

    public abstract void onSaveInstanceState2(@Nullable Bundle outState);

    public abstract void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

}
