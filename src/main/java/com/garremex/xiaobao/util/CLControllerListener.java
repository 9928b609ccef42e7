/*
 * Image listener that sets a gradient background on the held RelativeLayout once the final image
 * is set. Other callbacks keep the BaseControllerListener behaviour. The layout passed in must not
 * be null, since the callback dereferences it.
 */
package com.garremex.xiaobao.util;

import android.graphics.drawable.Animatable;
import android.widget.RelativeLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.garremex.xiaobao.R;

public class CLControllerListener extends BaseControllerListener<ImageInfo>{

	private RelativeLayout relativeLayout;

	public CLControllerListener(RelativeLayout relativeLayout) {
		super();
		this.relativeLayout = relativeLayout;
	}
	
	@Override
	public void onFinalImageSet(String id, ImageInfo imageInfo,
			Animatable anim) {
		relativeLayout.setBackgroundResource(R.drawable.circle_topics_gradient_bacground);
	}
}
