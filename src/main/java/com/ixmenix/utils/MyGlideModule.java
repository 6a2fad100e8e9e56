package com.ixmenix.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Module glide
 */
public final class MyGlideModule extends AppGlideModule {
}
