package app.glide2;

import android.content.Context;

import app.glide.GlideRequestManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Each call builds a new GlideRequestManager from its arguments, unchanged.
 */
public final class c implements com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManager build(
      Glide glide,
      com.bumptech.glide.manager.Lifecycle lifecycle,
      com.bumptech.glide.manager.RequestManagerTreeNode requestManagerTreeNode,
      Context context) {
    return new GlideRequestManager(glide, lifecycle, requestManagerTreeNode, context);
  }
}
