package app.glide2;

/**
 * Declares no members of its own. Nothing extends it: GeneratedAppGlideModuleImpl extends Glide's
 * package-private GeneratedAppGlideModule instead.
 */
public abstract class a_2 extends com.bumptech.glide.module.AppGlideModule {}
