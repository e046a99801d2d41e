package app.glide;

import b.c.a.q.h;
import b.c.a.q.l;
import b.c.a.q.n.k;
import b.c.a.q.p.b.j;
import b.c.a.u.f;

/**
 * Each override casts the parent result to this class, so a parent method that returns another
 * type throws ClassCastException instead of breaking the chain type.
 */
public final class GlideRequestOptions extends f implements Cloneable {

    public GlideRequestOptions() {
    }

    @Override
    public b.c.a.u.a_2 a() {
        return (GlideRequestOptions) super.a();
    }

    @Override
    public b.c.a.u.a_2 clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public b.c.a.u.a_2 c() {
        // Unlike the other overrides, this does not call the parent method; it only sets u and
        // returns this instance.
        u = true;
        return this;
    }

    @Override
    public b.c.a.u.a_2 d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    public b.c.a.u.a_2 e() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    public b.c.a.u.a_2 f() {
        return (GlideRequestOptions) super.f();
    }

    /**
     * @see f#a(Class)
     */
    @Override
    public b.c.a.u.a_2 a(Class<?> resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    /**
     * @see f#a(k)
     */
    @Override
    public b.c.a.u.a_2 a(k strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    /**
     * @see f#a(j)
     */
    @Override
    public b.c.a.u.a_2 a(j downsampleStrategy) {
        return (GlideRequestOptions) super.a(downsampleStrategy);
    }

    /**
     * @see f#a(int)
     */
    @Override
    public b.c.a.u.a_2 a(int value) {
        return (GlideRequestOptions) super.a(value);
    }

    /**
     * @see f#a(int, int)
     */
    @Override
    public b.c.a.u.a_2 a(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    /**
     * @see f#a(b.c.a.j)
     */
    @Override
    public b.c.a.u.a_2 a(b.c.a.j b) {
        return (GlideRequestOptions) super.a(b);
    }

    /**
     * @see f#a(h, Object)
     */
    @Override
    public b.c.a.u.a_2 a(h option, Object value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    /**
     * @see f#a(float)
     */
    @Override
    public b.c.a.u.a_2 a(float sizeMultiplier) {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    /**
     * @see f#a(boolean)
     */
    @Override
    public b.c.a.u.a_2 a(boolean isCacheable) {
        return (GlideRequestOptions) super.a(isCacheable);
    }

    /**
     * @see f#a(l)
     */
    @Override
    public b.c.a.u.a_2 a(l transformation) {
        // Delegates to the two-argument overload with true rather than to the parent's
        // one-argument version.
        return (GlideRequestOptions) a(transformation, true);
    }

    /**
     * @see f#a(b.c.a.q.f)
     */
    @Override
    public GlideRequestOptions a(b.c.a.q.f signature) {
        // The return type is narrowed to this class, so callers need no cast.
        return (GlideRequestOptions) super.a(signature);
    }

    /**
     * @see f#a(b.c.a.u.a_2)
     */
    @Override
    public GlideRequestOptions a(b.c.a.u.a_2<?> options) {
        // The return type is narrowed here as well, so merged options keep this type without a
        // cast.
        return (GlideRequestOptions) super.a(options);
    }

    /**
     * @see f#b(boolean)
     */
    @Override
    public GlideRequestOptions b(boolean sizeMultiplier) {
        return (GlideRequestOptions) super.b(sizeMultiplier);
    }
}
