/*
 * Gives subclasses of MTCamera a base that already implements the layout, camera-state, picture,
 * error, focus, shutter and preview-frame listener interfaces, plus MTCamera's lifecycle and
 * gesture hooks, with no behaviour of its own. The constructor registers this object with the
 * given StateCamera for six listener types, so a subclass only overrides the callbacks it cares
 * about. Each void hook is empty and each boolean gesture hook returns false, so an override never
 * needs to call super.
 */
package camera.container;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.renvozo.library.account.camera.library.MTCamera;
import com.renvozo.library.account.camera.library.MTCameraLayout;
import com.renvozo.library.account.camera.library.basecamera.CameraInfoImpl;
import com.renvozo.library.account.camera.library.basecamera.StateCamera;
import com.renvozo.library.account.camera.library.util.MTGestureDetector;

import camera.controller.CameraApi;

/**
 * MTCamera 事件监听的抽象适配器，所有回调均为空实现。
 */
public abstract class CameraListenerAdapter extends MTCamera implements MTCameraLayout.CameraLayoutCallback,
        CameraApi.OnCameraStateChangedListener, CameraApi.OnTakeJpegPictureListener, CameraApi.OnCameraErrorListener,
        CameraApi.OnAutoFocusListener, CameraApi.OnShutterListener, CameraApi.OnPreviewFrameListener {

    //构造函数
    public CameraListenerAdapter(StateCamera camera){
        // Registration happens inside this constructor, before any subclass constructor body runs,
        // so a callback delivered that early reaches the subclass with its own fields still unset.
        // The camera must be non-null or this line throws NullPointerException.
        camera.addOnCameraErrorListener(this);//相机出错时
        camera.addOnTakeJpegPictureListener(this);//从相机上取出一帧的结果
        camera.addOnCameraStateChangedListener(this);//相机状态改变
        camera.addOnPreviewFrameListener(this);//每次预览帧时调用
        camera.addOnAutoFocusListener(this);//自动聚焦时发出通知
        camera.addOnShutterListener(this);//快门松开之时响应
    }

    //------------------------------------MTCameraLayout.CameraLayoutCallback接口方法-----------------

    @Override
    public void onDisplayRectChanged(MTCameraLayout mtCameraLayout, Rect rect, Rect rect1) {

    }

    /**
     * The layout callbacks receive two Rect values each and ignore both, so a subclass tracking
     * layout must override each one it needs.
     */
    @Override
    public void onPreviewRectChanged(MTCameraLayout mtCameraLayout, Rect rect, Rect rect1) {

    }

    @Override
    public void onSurfaceRectChanged(MTCameraLayout mtCameraLayout, Rect rect, Rect rect1) {

    }

    //------------------------------------CameraApi 监听接口与 MTCamera 的方法-----------------
    @Override
    public void onFocusModeChanged(@NonNull MTCamera.FocusMode focusMode) {

    }

    @Override
    public void onFlashModeChanged(@NonNull MTCamera.FlashMode flashMode) {

    }

    /**
     * Each CameraApi state callback from here on receives the api that raised it and does nothing
     * with it.
     */
    @Override
    public void onCameraClosed(CameraApi api) {

    }

    @Override
    public void onPictureTaken(PictureInfo pictureInfo) {

    }

    @Override
    public void onCameraError(CameraError cameraError) {

    }

    @Override
    public void onCameraOpenFailed(CameraApi api, @NonNull CameraError cameraError) {

    }

    @Override
    public void onCameraOpened(CameraApi api, @NonNull CameraInfoImpl cameraInfo) {

    }

    @Override
    public void onFirstFrameAvailable(CameraApi api) {

    }

    @Override
    public void onCameraReleased(CameraApi api) {

    }

    @Override
    public void onPreviewStopped(CameraApi api) {

    }

    @Override
    public void onPreviewStarted(CameraApi api) {

    }

    @Override
    public void onCameraDisconnected(CameraApi api) {

    }

    @Override
    public void onTakePictureStarted() {

    }

    /**
     * The picture failure and cancel hooks carry no detail, unlike onCameraError, which receives a
     * CameraError.
     */
    @Override
    public void onTakePictureFailed() {

    }

    @Override
    public void onTakePictureCanceled() {

    }

    /**
     * Both this hook and onRequestPermissionsResult are empty, so without an override nothing in
     * this class reacts to a denied camera permission.
     */
    @Override
    public void onCameraPermissionDenied() {

    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusSuccess() {

    }

    @Override
    public void onAutoFocusFailed() {

    }

    @Override
    public void onAutoFocusCanceled() {

    }

    @Override
    public void onPause2() {

    }

    public void onCameraBusyDone() {
    }

    public void onSwitchCameraStart(CameraApi api) {
    }

    public void onSwitchCameraEnd(CameraApi api) {
    }

    public void onPreviewReady() {
    }

    public void onPreviewResumed() {
    }

    public void onPreviewCoverReady() {
    }

    @Override
    public void onPictureSizeChanged(@NonNull PreviewSize pictureSize) {
    }

    @Override
    public void onPreviewSizeChanged(@NonNull PictureSize previewSize) {

    }

    //------------------------------------CameraApi.OnShutterListener的方法----------------------------------------
    @Override
    public void onShutter() {
    }

    //------------------------------------CameraApi.OnPreviewFrameListener的方法----------------------------------------
    @Override
    @WorkerThread
    public void onPreviewFrame(byte[] data) {
    }

    //------------------------------------MTCamera的回调方法的间接调用-----------------------------

    @Override
    public void onCreate2(@Nullable Bundle bundle) {
    }

    /**
     * The lifecycle hooks ending in 2 and the surface hooks are empty, so the bundle holds only
     * what a subclass writes into it here.
     */
    @Override
    public void onSaveInstanceState2(@NonNull Bundle bundle) {
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onResume2() {
    }

    @Override
    public void onStop2() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
    //------------------------------------MTCamera的手势监听的间接调用-------------------------------------
    @Override
    public boolean onDown(MotionEvent e) {
        // Each boolean gesture hook returns false by default; what a true result signals is
        // decided by the caller.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onLongPressUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onMajorScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onMinorFingerDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onMajorFingerDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onMajorFingerUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onMinorFingerUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the hooks around it, this one takes a single raw MotionEvent and returns false
        // without looking at it.
        return false;
    }

    @Override
    public void onGestureEnd(MotionEvent e1, MotionEvent e2, boolean canceled) {
    }

    @Override
    public boolean onPinchBegin(MTGestureDetector detector) {
        // Pinch handling is split into begin, update and end; the two boolean stages return false
        // and onPinchEnd does nothing.
        return false;
    }

    @Override
    public boolean onPinch(MTGestureDetector detector) {
        return false;
    }

    @Override
    public void onPinchEnd(MTGestureDetector detector) {

    }

    /**
     * Receives the down point and the cancelling event and ignores both.
     */
    @Override
    public void onCancel(PointF downPoint, final MotionEvent cancelEvent) {

    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        return false;
    }

    /**
     * The four directional fling hooks and onFling all return false; which of them fires for a
     * given swipe is not decided in this class.
     */
    @Override
    public boolean onFlingFromTopToBottom(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        return false;
    }

    @Override
    public boolean onFlingFromBottomToTop(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        return false;
    }

    @Override
    public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        return false;
    }

    @Override
    public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        return false;
    }

    @Override
    public boolean onTap(MotionEvent e1, MotionEvent e2){
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e1, MotionEvent e2, MotionEvent e3){
        // The double-tap hook takes three events and, like onTap, ignores them and returns false.
        return false;
    }
}
