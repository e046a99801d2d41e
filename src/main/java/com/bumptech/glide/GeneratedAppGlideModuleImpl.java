/*
 * Forwards Glide's setup calls (component registration, builder options and the manifest-parsing
 * choice) to one MyAppGlideModule made in the constructor, and excludes no module classes. The
 * same instance serves every forwarded call, so any state the module keeps is shared across them.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.daltetro.lists.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  public final MyAppGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new MyAppGlideModule();

    // The message is written only when the "Glide" tag is loggable at DEBUG, so normal runs log
    // nothing here.
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: com.daltetro.lists.MyAppGlideModule");
    }
  }

  @Override
  public void registerComponents(Context context, Glide glide,
      Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public void applyOptions(Context context,
      GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means no manifest-declared module is skipped when manifest parsing is on.
    return Collections.emptySet();
  }

  /**
   * Glide builds every request manager through this factory, so Glide.with hands out
   * GlideRequestManager.
   */
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
