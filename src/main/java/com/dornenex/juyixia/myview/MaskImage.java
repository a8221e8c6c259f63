/*
 * An ImageView that can clip any bitmap passed to setImageBitmap to the shape of a nine-patch mask
 * given by the maskSource attribute. Without a mask it behaves like a plain ImageView. With one,
 * narrow bitmaps are first widened to maskMinWidth.
 */
package com.dornenex.juyixia.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dornenex.juyixia.R;

public class MaskImage extends ImageView {

	/**
	 * Zero means no mask was configured, and setImageBitmap then falls through to the plain
	 * ImageView behaviour.
	 */
	int mMaskSource = 0;
	int minWidth;
	public MaskImage(Context context) {
		super(context);
	}
	
	public MaskImage(Context context, AttributeSet attrs){
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaskImage, 0, 0);
		
		mMaskSource = attributes.getResourceId(R.styleable.MaskImage_maskSource, 0);
		minWidth = attributes.getDimensionPixelSize(R.styleable.MaskImage_maskMinWidth, 0);
		
		attributes.recycle();
	}

    
    @Override
    public void setImageBitmap(Bitmap bmp) {
        if (mMaskSource == 0) {
            super.setImageBitmap(bmp);
            return;
        }
        
        int newHeight = 0;
        
        // The maskSource resource must be a nine-patch, or this cast throws ClassCastException.
        NinePatchDrawable maskDrawable = (NinePatchDrawable)getResources().getDrawable(mMaskSource);
        Bitmap source = bmp;
       
        if(minWidth > bmp.getWidth()){ //图片宽度小于minWidth时按比例放大到minWidth，遮罩高度最多600
           // Widens to minWidth and keeps the aspect ratio with integer division. For example, a
           // 200x300 bitmap with minWidth 400 becomes 400x600, and 100x400 becomes 300x1200.
           source = Bitmap.createScaledBitmap(bmp, minWidth, minWidth * bmp.getHeight() /bmp.getWidth(), true);
           newHeight = source.getHeight();
           if(newHeight>600){
               newHeight = 600;
           }
        }
        // newHeight stays 0 when no scaling happened, so the mask then stretches over the full
        // bitmap. After scaling, its height is capped at 600; in the 300x1200 example, the mask
        // covers only the top 600 rows.
        if(newHeight >0){
            maskDrawable.setBounds(0, 0, source.getWidth(), newHeight);
        }else{
            maskDrawable.setBounds(0, 0, source.getWidth(), source.getHeight());
        }
        // The mask bitmap is as tall as the source, so any rows below the capped mask height stay
        // fully transparent.
        Bitmap mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        maskDrawable.draw(maskCanvas);
        
        Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                  
        // The source must be drawn first because it is the destination for DST_IN. Drawing the
        // mask next keeps source pixels only where the mask is opaque, so everything outside the
        // mask, including any uncovered lower rows, becomes transparent.
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        
        paint.setXfermode(null);
        setImageDrawable(new BitmapDrawable(getResources(), output));
    }
}
