/*
 * Uploads a batch of local files one at a time through a Qiniu UploadManager, shows progress in a
 * popup and reports success to the calling activity. initDialog must run first to create the
 * popup; AddUpload then stores the list, token and listener in static fields and starts the first
 * put. Each successful put removes its image from the list, deletes the local file unless the path
 * contains mp4, and starts the next put, while a failure asks whether to retry from the same image
 * or give up. All state is static, so a second AddUpload replaces the first batch's fields.
 */
package com.garremex.xiaobao.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.cl.util.CLLog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.garremex.xiaobao.view.UploadPopupWindow;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 利用静态方法的形式连续上传
 * 
 */

public class UploadImage {
    /**
     * The private constructor means the class is used only through its static members.
     */
    private UploadImage() {
    };

    public static class Image {
        /**
         * Passed to put as the object key under which the file is stored.
         */
        public String url;
        public String savePath;

        public Image(String url, String path) {
            this.url = url;
            this.savePath = path;
        }
    }

    /**
     * The upload host is the server that the system property xiaobao.server names, when it is set;
     * the system resolves it (no DNS manager of Qiniu's, which asks a public resolver).
     */
    public static UploadManager newUploadManager() {
        String server = System.getProperty("xiaobao.server");
        if (server == null) {
            return new UploadManager();
        }
        // The same address serves as both the main and the backup upload host.
        ServiceAddress host = new ServiceAddress(server);
        return new UploadManager(new Configuration.Builder().zone(new Zone(host, host)).dns(null).build());
    }

    public static void AddUpload(BaseActivity activity, ArrayList<Image> images, String token) {
        // The manager is built once and reused for every later batch, so a change to
        // xiaobao.server after the first batch is not picked up.
        if (uploadManager == null) {
            uploadManager = newUploadManager();
        }
        // The activity must implement UploadListener, or this cast throws ClassCastException.
        uploadListener = (UploadListener) activity;
        context = activity;
        // Holds the caller's own list, not a copy, and each successful upload removes its entry
        // from it.
        mImages = images;
        uptoken = token;
        mImageDone = 0;
        // Only initDialog sets uploadWindow, so initDialog must be called before this.
        uploadWindow.setMax(images.size());
        // An empty list has nothing to put, so the batch completes at once.
        if (images.isEmpty())
            uploadWindow.setProgress(0);
        checkPutFinish();
    }

    /** 设置监听，更新数据 **/
    public static interface UploadListener {
        public void onSuccess();
    }

    /**
     * 提示上传失败并询问是否重试
     */
    private static void failPut() {
        showToast("上传失败");
        // 弹出提示框对话框
        dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("网络不给力啊，还没全部上传，要继续吗？").setPositiveButton("上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The failed image was never removed from the list, so this retries it from the
                // head of the list.
                checkPutFinish();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Deletes the local files of images not yet uploaded, keeping those whose path
                // contains "mp4" as the success path does. Uploaded ones were already removed
                // from the list.
                for (Image image : mImages) {
                    if (image.savePath.indexOf("mp4") == -1)
                        RopUtils.DeleteFile(new File(image.savePath));
                }
                cancle();
                dialog.dismiss();
            }
        }).create();
        // The dialog cannot be dismissed by Back or by touching outside, so the user must choose
        // to upload or to cancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void showToast(String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查是否全部上传
     */
    private static void checkPutFinish() {
        if (!mImages.isEmpty()) {
            putImage(mImages.get(0));
        }
    }

    private static void putImage(final Image image) {
        // The final null passes no upload options.
        uploadManager.put(image.savePath, image.url, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Success is judged only by both values being non-null, not by what the response
                // contains.
                if (info == null || response == null) {
                    CLLog.d("UploadImage", "上传失败....");
                    failPut();
                } else {
                    CLLog.d("UploadImage", "上传成功....");
                    mImageDone++;
                    // The image is removed before checkPutFinish so that the next put takes the
                    // following image; that put starts before this file is deleted.
                    mImages.remove(image);
                    checkPutFinish();
                    if (image.savePath.indexOf("mp4") == -1)
                        RopUtils.DeleteFile(new File(image.savePath));
                }
                // This also runs after a failure, when mImageDone is unchanged; for example, with
                // 3 images and one done, progress reads 1 of 3.
                uploadWindow.setProgress(mImageDone);
            }
        }, null);
    }

    public static void initDialog(Context c, View view) {
        uploadWindow = UploadPopupWindow.getWindow(c, listener);
        uploadWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Passed to the popup in initDialog; on completion it dismisses the popup, shows a toast and
     * calls back the activity registered by AddUpload.
     */
    private static UploadPopupWindow.CLOnProgressListener listener = new UploadPopupWindow.CLOnProgressListener() {
        @Override
        public void onComplete() {
            uploadWindow.dismiss();
            showToast("保存成功");
            uploadListener.onSuccess();
        }
    };

    public static void cancle() {
        if (uploadWindow != null)
            uploadWindow.dismiss();
    }

    private static UploadPopupWindow uploadWindow;
    private static String            uptoken;
    private static ArrayList<Image>  mImages;

    private static Context           context;
    private static UploadListener    uploadListener;
    private static UploadManager     uploadManager;
    // 图片已上传张数
    private static int               mImageDone;
    private static AlertDialog       dialog;

}
