/*
 * Static helpers that attach an image source string to a SimpleDraweeView, mostly through the
 * Fresco pipeline. Each public Fresco method parses the string into a Uri, builds an ImageRequest,
 * wraps it in a DraweeController built with the view's current controller as the old one, and
 * installs that controller on the view. loadUrl2 instead hands the same view to Glide with a
 * center crop. The nested FillSpace is a Glide transformation that scales a too-narrow bitmap up
 * to the target width and writes the resulting height into the layout params it was given.
 */
package com.garremex.xiaobao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cl.util.CLDevice;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.panda.common.ILog;

public class CLImageLoader {

    /**
     * Only static members are offered, so instances are blocked.
     */
    private CLImageLoader() {
    }


    /**
     * SimpleDraweeView is an ImageView subclass, so Glide can draw into it directly, bypassing the
     * Fresco controller; the context ties the load to Glide's lifecycle handling.
     */
    public static void loadUrl2(Context context, SimpleDraweeView simpleDraweeView, String url) {
        Glide.with(context).load(url).centerCrop().into(simpleDraweeView);
    }

    public static void loadUrl(SimpleDraweeView simpleDraweeView, String url) {
        // Shows a local thumbnail preview first, allows fetching from any level down to the
        // network, renders only the complete image rather than progressive passes, and rotates by
        // the image's orientation data.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setLocalThumbnailPreviewsEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).setAutoRotateEnabled(true).build();
        // Passing the view's existing controller lets Fresco reuse it rather than allocate a fresh
        // one each time the view is rebound.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(imageRequest).build();
        simpleDraweeView.setController(draweeController);
    }

    /**
     * Same request as the two-argument loadUrl, with the listener receiving load callbacks for
     * this view.
     */
    public static void loadUrl(SimpleDraweeView simpleDraweeView, String url, CLControllerListener controllerListener) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setLocalThumbnailPreviewsEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).setAutoRotateEnabled(true).build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setControllerListener(controllerListener).setImageRequest(imageRequest).build();
        simpleDraweeView.setController(draweeController);
    }

    /**
     * 加载本地缩放的大图
     */
    public static void loadLocalBigImage(SimpleDraweeView simpleDraweeView, String url, int w, int h) {
        // ResizeOptions asks the decoder to shrink the image toward w by h, which keeps large
        // local files from being decoded at full size.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setAutoRotateEnabled(true).setLocalThumbnailPreviewsEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).setResizeOptions(new ResizeOptions(w, h)).build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(imageRequest).build();
        simpleDraweeView.setController(draweeController);
    }

    public static void loadLocalBigImage(SimpleDraweeView simpleDraweeView, String url) {
        // Uses the screen size as the resize target, so an image is decoded at most roughly
        // screen-sized.
        int w = CLDevice.getScreen().getScreenWidth();
        int h = CLDevice.getScreen().getScreenHeight();
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setAutoRotateEnabled(true).setLocalThumbnailPreviewsEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).setResizeOptions(new ResizeOptions(w, h)).build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(imageRequest).build();
        simpleDraweeView.setController(draweeController);
    }

    private static ImageRequest getImageRequest(String uri) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
        return imageRequest;
    }

    /**
     * Requires the view to already have layout params with explicit pixel sizes; MATCH_PARENT and
     * WRAP_CONTENT are negative constants, not sizes.
     */
    private static ImageRequest getImageRequest(SimpleDraweeView simpleDraweeView, String uri) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setResizeOptions(new ResizeOptions(simpleDraweeView.getLayoutParams().width, simpleDraweeView.getLayoutParams().height)).build();
        return imageRequest;
    }

    private static DraweeController getDraweeController(ImageRequest imageRequest, SimpleDraweeView simpleDraweeView) {
        // Animated images start playing as soon as they load, and a failed load does not turn into
        // a tap-to-retry state.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setImageRequest(imageRequest).setOldController(simpleDraweeView.getController()).setTapToRetryEnabled(false).build();
        return draweeController;
    }

    private static DraweeController getDraweeController(ImageRequest imageRequest, SimpleDraweeView simpleDraweeView, CLControllerListener clControllerListener) {
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setControllerListener(clControllerListener).setImageRequest(imageRequest).setOldController(simpleDraweeView.getController()).setTapToRetryEnabled(false).build();
        return draweeController;
    }
    public static class FillSpace extends BitmapTransformation {
        /**
         * Shared with whatever view owns these params, so transform changes that view's height as
         * a side effect.
         */
        ViewGroup.LayoutParams mParams;

        public FillSpace(Context context, ViewGroup.LayoutParams params) {
            super(context);
            this.mParams = params;
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

            ILog.d("out w=" + outWidth + " ;h=" + outHeight);
            ILog.d("toTransform" + toTransform.getWidth() + " ;h=" + toTransform.getHeight());
            int w = toTransform.getWidth();
            // Only narrower bitmaps are touched; one as wide as or wider than outWidth is returned
            // unchanged. Example: a 200x300 bitmap with outWidth 400 gives height 300*400/200 =
            // 600, so the result is 400x600 with the aspect ratio kept (integer division
            // truncates).
            if (w < outWidth) {
                int h = toTransform.getHeight();
                mParams.height = h * outWidth / w;
                ILog.d("height-->" + mParams.height);
                toTransform = Bitmap.createScaledBitmap(toTransform, outWidth, mParams.height, true);
            }
            return toTransform;
        }

        @Override
        public String getId() {
            return "garremex";
        }
    }
}
