package com.ixmenix.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Module glide
 */
@GlideModule
public final class MyGlideModule extends AppGlideModule {
}
