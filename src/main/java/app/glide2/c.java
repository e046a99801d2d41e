package app.glide2;

import android.content.Context;

import app.glide.GlideRequestManager;

/**
 * Each call builds a new GlideRequestManager from its arguments, unchanged.
 */
public final class c implements b.c.a.r.l.b_2 {
  @Override
  public m a(
      e glide,
      b.c.a.r.h lifecycle,
      b.c.a.r.m requestManagerTreeNode,
      Context context) {
    return new GlideRequestManager(glide, lifecycle, requestManagerTreeNode, context);
  }
}
