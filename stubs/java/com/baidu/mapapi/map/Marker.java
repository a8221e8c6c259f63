// Stand-in for the Baidu map SDK (not served): an icon pinned at a point; a tap on it reaches the marker listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;

    Marker(LatLng position, BitmapDescriptor icon) {
        mPosition = position;
        mIcon = icon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /** The icon stands on the point; without an icon a dot is centred on it. */
    Rect bounds(Projection projection, Context context) {
        Point p = projection.toScreenLocation(mPosition);
        Bitmap bitmap = mIcon == null ? null : mIcon.getBitmap(context);
        if (bitmap == null) {
            int r = (int) (8 * context.getResources().getDisplayMetrics().density);
            return new Rect(p.x - r, p.y - r, p.x + r, p.y + r);
        }
        return new Rect(p.x - bitmap.getWidth() / 2, p.y - bitmap.getHeight(), p.x + (bitmap.getWidth() + 1) / 2, p.y);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        Rect r = bounds(projection, context);
        Bitmap bitmap = mIcon == null ? null : mIcon.getBitmap(context);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, r.left, r.top, paint);
        } else {
            paint.setColor(0xFFE8483B);
            canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, paint);
        }
    }
}
