package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.glide2.e;
import app.glide2.l;
import app.glide2.m;
import b.c.a.r.h;
import b.c.a.u.f;

/**
 * Request manager that creates {@link GlideRequestBuilder} instances and
 * applies {@link GlideRequestOptions}.
 */
public class GlideRequestManager extends m {

    public GlideRequestManager(e glide,
                               h lifecycle,
                               b.c.a.r.m treeNode,
                               Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public l a(Class resourceClass) {
        // Every builder is created as a GlideRequestBuilder, which the casts in e, f and the load
        // methods rely on.
        return new GlideRequestBuilder<>(b_4,this, resourceClass, c);
    }

    @Override
    public void a(f requestOptions) {
        // Options already of this type pass through unchanged; any others are applied onto a new
        // GlideRequestOptions first.
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().a(requestOptions));
        }
    }

    @Override
    public l e() {
        return (GlideRequestBuilder) super.e();
    }

    @Override
    public l f() {
        return (GlideRequestBuilder) super.f();
    }

    public GlideRequestBuilder<Drawable> load(String string) {
        // Builds a new request through the same path as a(String) on every call.
        return (GlideRequestBuilder) f().a(string);
    }

    @Override
    public l a(String string) {
        return (GlideRequestBuilder) f().a(string);
    }

}
