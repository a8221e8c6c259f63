/*
 * Picks a ViewPager page transformer at random from a fixed set of library transformers. The
 * static block fills a nine-slot array once, when the class loads, and every call to
 * getRandomTransform returns one of those same shared instances rather than a new object.
 */
package com.dornenex.juyixia.utils.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;

import java.util.Random;

/**
 * 随即切换的style 提供随机取出style
 */
public class TransformManager {

    /**
     * Slots 0 to 8 are each filled below, so the array holds no nulls once the class has loaded.
     */
    public static final ABaseTransformer[] transfroms = new ABaseTransformer[9];

    static {
        transfroms[0] = new BackgroundToForegroundTransformer();
        transfroms[1] = new ForegroundToBackgroundTransformer();
        transfroms[2] = new CubeOutTransformer();
        transfroms[3] = new RotateDownTransformer();
        transfroms[4] = new RotateUpTransformer();
        transfroms[5] = new TabletTransformer();
        transfroms[6] = new ZoomInTransformer();
        transfroms[7] = new ZoomOutTranformer();
        transfroms[8] = new ZoomOutSlideTransformer();
    }

    public static ABaseTransformer getRandomTransform() {
        // A new Random is made per call; nextInt(9) yields 0 to 8, so each call can return any of
        // the nine transformers.
        Random random = new Random();
        return transfroms[random.nextInt(transfroms.length)];
    }
}
