/*
 * Registers the app's Glide module, which makes Glide's annotation processor generate the GlideApp
 * API used for image loading. Options stay at their defaults.
 */
package com.jalririx.appvegan;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class BorrarGlide extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
