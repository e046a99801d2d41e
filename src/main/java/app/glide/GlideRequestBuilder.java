package app.glide;

import android.content.Context;

import app.glide2.l;
import app.glide2.m;
import b.c.a.q.f;
import b.c.a.q.h;
import b.c.a.q.n.k;
import b.c.a.q.p.b.j;
import b.c.a.u.e;

/**
 * Request builder whose option methods return this builder type.
 *
 * @param <TranscodeType> The type of resource to be transcoded to.
 */
public class GlideRequestBuilder<TranscodeType> extends l
        implements Cloneable {
    /**
     * All four arguments are passed to l unchanged.
     */
    public GlideRequestBuilder(
            b.c.a.e glide,
            m requestManager,
            Class transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(
                    b.c.a.u.a_2<?> options) {
        // Same call as a_5, exposed under a readable name; it returns this builder type for
        // chaining.
        return (GlideRequestBuilder<TranscodeType>) super.a_5(options);
    }

    @Override
    public b.c.a.u.a_2 a(Class<?> resourceClass) {
        // These casts throw ClassCastException if the parent returns something other than a
        // GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public b.c.a.u.a_2 a(k strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public b.c.a.u.a_2 a(j downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(int value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(value);
    }

    @Override
    public b.c.a.u.a_2 a(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    public b.c.a.u.a_2 a(b.c.a.j b) {
        return (GlideRequestBuilder<TranscodeType>) super.a(b);
    }

    @Override
    public b.c.a.u.a_2 a(h option, Object value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public b.c.a.u.a_2 a(f signature) {
        return (GlideRequestBuilder<TranscodeType>) super.a(signature);
    }

    @Override
    public b.c.a.u.a_2 a(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public b.c.a.u.a_2 a(boolean isCacheable) {
        return (GlideRequestBuilder<TranscodeType>) super.a(isCacheable);
    }

    @Override
    public b.c.a.u.a_2 a(b.c.a.q.l transformation) {
        // Delegates to the two-argument overload with true, not to the parent's one-argument
        // version.
        return (GlideRequestBuilder<TranscodeType>) a(transformation, true);
    }

    @Override
    public b.c.a.u.a_2 b(boolean sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.b(sizeMultiplier);
    }

    @Override
    public l a(e listener) {
        // Returns this instead of the parent's result, so the chain keeps this builder type
        // whatever the parent returns.
        super.a(listener);
        return this;
    }

    @Override
    public b.c.a.u.a_2 d() {
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public b.c.a.u.a_2 e() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    public b.c.a.u.a_2 f() {
        return (GlideRequestBuilder<TranscodeType>) super.f();
    }

    @Override
    public l a_5(b.c.a.u.a_2 options) {
        return (GlideRequestBuilder<TranscodeType>) super.a_5(options);
    }

    @Override
    public b.c.a.u.a_2 a(b.c.a.u.a_2 options) {
        // Both option-merging overloads go through a_5, so options take a single path.
        return (GlideRequestBuilder<TranscodeType>) super.a_5(options);
    }

    @Override
    public l a(Object model) {
        super.a(model);
        return this;
    }

    @Override
    public l a(String string) {
        super.a(string);
        return this;
    }
}
