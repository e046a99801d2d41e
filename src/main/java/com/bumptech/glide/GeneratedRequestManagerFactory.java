/*
 * Glide's RequestManagerRetriever calls build whenever it needs a request manager for a lifecycle.
 * Returning GlideRequestManager here is what lets Helpers.glide cast the result of Glide.with.
 */
package com.bumptech.glide;

import android.content.Context;

import app.glide.GlideRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Each call builds a new GlideRequestManager from its arguments, unchanged.
 */
public final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManager build(
      Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode requestManagerTreeNode,
      Context context) {
    return new GlideRequestManager(glide, lifecycle, requestManagerTreeNode, context);
  }
}
