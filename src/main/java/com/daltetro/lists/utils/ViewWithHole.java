package com.daltetro.lists.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daltetro.lists.R;

/**
 * Layout whose own drawing is perforated by a tiled hole bitmap.
 */
public class ViewWithHole extends LinearLayout
{
    public Bitmap holeBitmap;
    public Paint holePaint;

    public ViewWithHole(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        holeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_hole);
        holePaint = new Paint();
        // When inflated from XML, the pattern repeats horizontally only and the bitmap's edge row
        // stretches downward. When built in code, it repeats both ways.
        holePaint.setShader(new BitmapShader(holeBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
        // DST_OUT erases already drawn pixels wherever the hole bitmap is opaque.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // A software layer gives this view its own buffer, so DST_OUT clears only this view's
        // pixels and what lies behind shows through.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    public ViewWithHole(Context context)
    {
        super(context);
        holeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_hole);
        holePaint = new Paint();
        holePaint.setShader(new BitmapShader(holeBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // Holes are cut through the background, so the view is never opaque, whatever its background;
    // an opaque view's layer would keep no alpha and show its holes black.
    @Override
    public boolean isOpaque()
    {
        return false;
    }

    // Cuts the tiled hole pattern out of whatever the layout has drawn
    @Override
    public void onDraw(Canvas canvas)
    {
        // Children are drawn after onDraw returns, so the cut reaches only the background, never
        // the children.
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), holePaint);
    }
}
