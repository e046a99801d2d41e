/*
 * Empty final subclass of Glide's AppGlideModule, keeping all inherited default behaviour.
 */
package com.daltetro.lists;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
