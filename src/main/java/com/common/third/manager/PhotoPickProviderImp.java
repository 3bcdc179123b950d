/*
 * Lets an activity pick one image, either from the system photo picker or from the camera, and
 * reports a file path (or an empty string on any failure) through a PhotoPickCallBack.
 * registerPickLauncher must run for an activity first: it registers one result launcher per source
 * and stores each, keyed by the activity's hash code, in two SparseArrays. A pick request writes
 * its compress flag and callback into that entry and launches it. The result lambdas look the
 * entry up again and route the picked URI or camera file through optional webp-to-jpeg conversion
 * and background scaling. unregisterPickLauncher drops both entries.
 */
package com.common.third.manager;

import static com.common.common.utils.Logger.LogD;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.camera.PictureUtils;
import com.common.common.utils.FilesUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.ToastUtils;
import com.common.common.workmanager.CMWorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.common.pay.R;
import com.common.route.photopick.PhotoPickCallBack;
import com.common.route.photopick.PhotoPickProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PhotoPickProviderImp implements PhotoPickProvider {
    private final static String TAG = "COM-PhotoProvider";
    /**
     * Shared file name: launchCamera asks FilesUtil for a temp file with this name, and
     * handlePicFromCamera looks for the same name in the external cache directory, so each capture
     * reuses one file.
     */
    private final static String TEMP_IMG = "temp_img.jpg";

    /**
     * Keyed by Activity.hashCode(); each value holds the launcher registered for that activity
     * plus the data of its latest pick request.
     */
    private final SparseArray<PickInfo> mPickMediaMap = new SparseArray<>(2);
    private final SparseArray<PickInfo> mPickCameraMap = new SparseArray<>(2);

    public PhotoPickProviderImp() {
    }

    /**
     * The launcher is fixed at registration, while setData overwrites pickBack and needCompress on
     * every request, so a second request before the first result arrives replaces the earlier
     * callback.
     */
    private static class PickInfo {
        private ActivityResultLauncher launcher;
        private PhotoPickCallBack pickBack;
        private boolean needCompress;

        public PickInfo(ActivityResultLauncher launcher) {
            this.launcher = launcher;
        }

        public ActivityResultLauncher getLauncher() {
            return launcher;
        }

        public PhotoPickCallBack getPickBack() {
            return pickBack;
        }

        public boolean isNeedCompress() {
            return needCompress;
        }

        public void setData(boolean needCompress, PhotoPickCallBack pickBack) {
            this.needCompress = needCompress;
            this.pickBack = pickBack;
        }
    }

    @Override
    public void pickPicFromAlbum(Activity activity, boolean needCompress, PhotoPickCallBack pickBack) {
        LogD(TAG, "pickPicFromAlbum needCompress:" + needCompress);
        pickPicFromPhotoPicker(activity, needCompress, pickBack);
    }

    /**
     * 从相机拾图
     */
    @Override
    public void pickPicFromCamera(Activity activity, boolean needCompress, PhotoPickCallBack pickBack) {
        LogD(TAG, "pickPicFromCamera needCompress:" + needCompress);
        launchCamera(activity, needCompress, pickBack);
    }

    /**
     * Both launchers are created here, so picks made before this call, or for a
     * non-AppCompatActivity, find no entry and report an empty path.
     */
    @Override
    public void registerPickLauncher(Activity activity) {
        LogD(TAG, "registerPickLauncher ");
        registerPicFromPhotoPicker(activity);
        registerPicFromCamera(activity);
    }

    @Override
    public void unregisterPickLauncher(Activity activity) {
        LogD(TAG, "unregisterPickLauncher ");
        // After removal, later picks for this activity report "" and any result that arrives is
        // ignored, because the lambdas no longer find an entry.
        mPickMediaMap.remove(activity.hashCode());
        mPickCameraMap.remove(activity.hashCode());
    }

    private void pickPicFromPhotoPicker(Activity activity, boolean needCompress, PhotoPickCallBack pickBack) {
        // A null callback means nothing can be reported, so the request is dropped silently.
        if (null == pickBack) {
            return;
        }
        // When storage is unavailable, a toast is shown and the callback gets "" at once, without
        // launching.
        if (!FilesUtil.isAvailable()) {
            ToastUtils.getInstances().showToast(activity, UserApp.curApp().getString(R.string.SD_not_exist));
            pickBack.onImagePickSuccess("");
            return;
        }

        PickInfo pickInfo = getValueForActivity(mPickMediaMap, activity);
        if (null != pickInfo) {
            LogD(TAG, "pickPicFromAlbum request launcher ");
            UserApp.setAllowShowInter(false);
            pickInfo.setData(needCompress, pickBack);

            try {
                // Only still images are requested; if launch throws, the callback gets "" so the
                // caller is not left waiting.
                pickInfo.getLauncher().launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            } catch (Exception e) {
                LogD(TAG, "PickVisualMedia launch exception:" + e.getMessage());
                pickBack.onImagePickSuccess("");
            }
        } else {
            // No registered launcher for this activity, so the callback gets "" instead of a
            // picker.
            pickBack.onImagePickSuccess("");
        }
    }

    private boolean containsActivity(SparseArray<PickInfo> sparseArray, Activity activity) {
        // indexOfKey returns a negative index for an absent key, so any index >= 0 means
        // registered.
        int index = sparseArray.indexOfKey(activity.hashCode());
        return index >= 0;
    }

    private PickInfo getValueForActivity(SparseArray<PickInfo> sparseArray, Activity activity) {
        // Returns null when the activity was never registered or was unregistered.
        return sparseArray.get(activity.hashCode());
    }

    private void launchCamera(final Activity activity, boolean needCompress, PhotoPickCallBack pickBack) {
        if (null == pickBack) {
            return;
        }
        if (!FilesUtil.isAvailable()) {
            ToastUtils.getInstances().showToast(activity, UserApp.curApp().getString(R.string.SD_not_exist));
            pickBack.onImagePickSuccess("");
            return;
        }
        PickInfo pickInfo = getValueForActivity(mPickCameraMap, activity);
        if (null != pickInfo) {
            LogD(TAG, "pickPicFromAlbum request launcher ");
            UserApp.setAllowShowInter(false);
            pickInfo.setData(needCompress, pickBack);
            // ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT makes the camera app write the full image to
            // that URI, which handlePicFromCamera later reads.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File tempImg = FilesUtil.getTempFile(activity, TEMP_IMG);
            putOutputUriIntoIntent(activity, tempImg, cameraIntent);
            // 不返回拍照的缩略图，返回拍摄的原图
            cameraIntent.putExtra("return-data", false);
            try {
                pickInfo.launcher.launch(cameraIntent);
            } catch (Exception e) {
                LogD(TAG, "PickPicFromCamera launch exception:" + e.getMessage());
                pickBack.onImagePickSuccess("");
            }
        } else {
            pickBack.onImagePickSuccess("");
        }
    }

    /**
     * On API 24 and above, every activity that resolves the capture intent gets read and write
     * permission on the output URI, and the intent carries both grant flags. If none resolves, a
     * toast warns, but the output extra is still set before returning.
     */
    private void putOutputUriIntoIntent(Activity activity, File tempImg, Intent cameraIntent) {
        Uri uriPhotoFile = BaseActivityHelper.getFileUri(activity, tempImg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (infos.isEmpty()) {
                ToastUtils.getInstances().showToast(activity, UserApp.curApp().getString(R.string.no_camera_exist));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriPhotoFile);
                return;
            }
            for (ResolveInfo resolveInfo : infos) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uriPhotoFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.grantUriPermission(packageName, uriPhotoFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriPhotoFile);
    }

    private void registerPicFromCamera(Activity activity) {
        LogD(TAG, "registerPicFromCamera ");
        if (activity instanceof AppCompatActivity) {
            if (!containsActivity(mPickCameraMap, activity)) {
                ActivityResultLauncher launcher = ((AppCompatActivity) activity).registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            PickInfo pickInfo = getValueForActivity(mPickCameraMap, activity);
                            if (null != pickInfo && null != pickInfo.getPickBack() && !activity.isFinishing()) {
                                handlePicFromCamera(activity, pickInfo.isNeedCompress(), result, pickInfo.getPickBack());
                            }
                        });
                mPickCameraMap.put(activity.hashCode(), new PickInfo(launcher));
            }

        }
    }

    /**
     * Success needs both RESULT_OK and an existing temp file. For example, if the user cancels
     * (RESULT_CANCELED), the callback gets "" even when a file from an earlier capture still
     * exists.
     */
    private void handlePicFromCamera(Activity activity, boolean needCompress, ActivityResult result, PhotoPickCallBack pickBack) {
        if (activity.isFinishing()) {
            return;
        }
        LogD(TAG, "handlePicFromCamera needCompress:" + needCompress);
        File tempImg = new File(FilesUtil.getExternalCacheDir(activity), TEMP_IMG);
        if (tempImg.exists() && result.getResultCode() == Activity.RESULT_OK) {
            if (needCompress) {
                Uri fileUri = Uri.fromFile(tempImg);
                // With compression the callback fires later, from scaleImg's runnable; otherwise
                // the temp file path is reported directly.
                scaleImg(activity, fileUri, pickBack);
            } else {
                pickBack.onImagePickSuccess(tempImg.getPath());
            }
        } else {
            pickBack.onImagePickSuccess("");
        }
    }

    private void registerPicFromPhotoPicker(Activity activity) {
        LogD(TAG, "registerPicFromPhotoPicker ");
        if (activity instanceof AppCompatActivity) {
            if (!containsActivity(mPickMediaMap, activity)) {
                ActivityResultLauncher launcher = ((AppCompatActivity) activity).registerForActivityResult(
                        new ActivityResultContracts.PickVisualMedia(),
                        uri -> {
                            PickInfo pickInfo = getValueForActivity(mPickMediaMap, activity);
                            if (pickInfo != null && pickInfo.getPickBack() != null && !activity.isFinishing()) {
                                if (uri != null) {
                                    // 拾图成功
                                    handlePicSuccessResult(activity, uri, pickInfo.isNeedCompress(), pickInfo.getPickBack());
                                } else {
                                    LogD(TAG, "pickPicFromPhotoPicker: failed, url is null");
                                    pickInfo.getPickBack().onImagePickSuccess("");
                                }
                            }
                        });
                mPickMediaMap.put(activity.hashCode(), new PickInfo(launcher));
            }
        }
    }

    /**
     * The URI is resolved to an absolute path by FilesUtil, and an empty result is reported as "".
     * A small webp is converted first, so both the compress and plain paths see the jpeg copy.
     */
    private void handlePicSuccessResult(Activity activity, Uri gotUri, boolean needCompress, PhotoPickCallBack pickBack) {
        String imgPath = FilesUtil.getFileAbsolutePath(activity, gotUri);
        LogD(TAG, "pickPicFromPhotoPicker success： " + imgPath);
        if (!TextUtils.isEmpty(imgPath)) {
            imgPath = convertSmallWebpToJpeg(activity, imgPath);
            if (needCompress) {
                Uri fileUri = Uri.fromFile(new File(imgPath));
                //压缩图片
                scaleImg(activity, fileUri, pickBack);
            } else {
                LogD(TAG, "PICK_PIC_FOR_PATH---path:" + imgPath);
                pickBack.onImagePickSuccess(imgPath);
            }
        } else {
            LogD(TAG, "file is null");
            pickBack.onImagePickSuccess("");
        }
    }

    /**
     * Scaling runs inside a NamedRunnable handed to CMWorkManager.runCache, and the callback is
     * invoked from that runnable. If getFilePathAfterScale throws, path stays "" and that is
     * reported.
     */
    private void scaleImg(Activity context, final Uri imgToScaleUri, final PhotoPickCallBack pickBack) {
        CMWorkManager.runCache(new NamedRunnable("uncategorized-scaleImgThread") {
            @Override
            protected void execute() {
                String path = "";
                try {
                    path = PictureUtils.getFilePathAfterScale(imgToScaleUri, context);
                } catch (Exception e) {
                    LogD("scaleImg getFilePathAfterScale error " + e.getMessage());
                    e.printStackTrace();
                }

                try {
                    // The source is deleted only when it lies under the external cache directory
                    // and differs from the scaled output. For example, the camera temp file or a
                    // converted jpeg copy is removed, while a gallery original outside the cache
                    // is kept.
                    if (imgToScaleUri != null) {
                        File tempFile = new File(imgToScaleUri.getPath());
                        File cacheDir = FilesUtil.getExternalCacheDir(context);
                        if (tempFile.exists() && cacheDir != null) {
                            String cachePath = cacheDir.getAbsolutePath();
                            String tempPath = tempFile.getAbsolutePath();
                            if (tempPath.startsWith(cachePath)
                                    && !TextUtils.equals(tempPath, path)) {
                                try {
                                    tempFile.delete();
                                } catch (Throwable ignore) {
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogD("scaleImg delete error " + e.getMessage());
                }
                // Reached on every path through execute, so the callback always hears back, with
                // "" when scaling failed.
                pickBack.onImagePickSuccess(path);
            }
        });
    }

    /**
     * Returns a new jpeg path on success and the input path unchanged on every failure or skip, so
     * callers can always use the result.
     */
    private String convertSmallWebpToJpeg(Activity context, String path) {
        // 仅将不超过 300KB 的 webp 图片转为 jpg，其他情况返回原路径
        if (TextUtils.isEmpty(path)) return path;

        File inputFile = new File(path);
        if (!inputFile.exists() || !inputFile.isFile()) return path;

        long length = inputFile.length();
        // The limit is 300 * 1024 = 307200 bytes: a 307200-byte webp is converted, a 307201-byte
        // one is not.
        if (length > 300 * 1024) return path;

        String ext = "";
        String fileName = inputFile.getName();
        if (!TextUtils.isEmpty(fileName)) {
            // The extension is the text after the last dot: "a.webp" gives "webp", while "a." or a
            // name with no dot gives "" and is skipped. The comparison ignores case, so "B.WEBP"
            // is converted.
            int index = fileName.lastIndexOf('.');
            if (index >= 0 && index < fileName.length() - 1) {
                ext = fileName.substring(index + 1);
            }
        }
        if (!"webp".equalsIgnoreCase(ext)) return path;

        Logger.LogD(TAG, "convertSmallWebpToJpeg src=" + path + ", size=" + length);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Logger.LogD(TAG, "convertSmallWebpToJpeg decodeFile failed");
            return path;
        }
        File cacheDir = FilesUtil.getExternalCacheDir(context);
        if (cacheDir == null) {
            bitmap.recycle();
            return path;
        }
        // The name combines the current millis with round((1 + random) * 1000), which lies in
        // 1000..2000, so two conversions in the same millisecond are unlikely to collide.
        String outName = "file_" + System.currentTimeMillis() + "_" + Math.round((1.0d + Math.random()) * 1000.0d) + ".jpg";
        File outFile = new File(cacheDir, outName);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(outFile);
            // Quality is 90; a false return keeps the original path rather than reporting the new
            // file.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            if (!ok) {
                Logger.LogD(TAG, "convertSmallWebpToJpeg compress failed");
                return path;
            }
            os.flush();
            Logger.LogD(TAG, "convertSmallWebpToJpeg success, out=" + outFile.getAbsolutePath());
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            Logger.LogD(TAG, "convertSmallWebpToJpeg exception: " + e.getMessage());
            return path;
        } finally {
            // The finally block runs on every exit, including the early return at compress
            // failure, so the bitmap is recycled and the stream closed each time.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
