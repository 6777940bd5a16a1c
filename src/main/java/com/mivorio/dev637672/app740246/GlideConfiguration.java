package com.mivorio.dev637672.app740246;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * <p>Glide configuration that sets the preferred decode format
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
	/**
	 * ARGB_8888 takes 4 bytes per pixel, twice RGB_565, in return for full color and alpha.
	 */
	@Override
	public final void applyOptions(Context context, GlideBuilder builder)
	{
		// Decode images as ARGB_8888 instead of RGB_565
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide)
	{
	}
}
