/*
 * Classifies the device by Build.BRAND into one of the BRAND_TYPE codes and caches the result in
 * the static detectedBrand. Each isX check runs detection when the cache still holds 1 and
 * otherwise compares the cached code.
 */
package com.welrevel.app.util;

import android.os.Build;

public class DeviceBrandDetector {
    private final static String BRAND_NAME_A = "";
    private final static String BRAND_NAME_B = "";

    private static final String MIUI_STORAGE_PROP 		= "ro.miui.internal.storage";

    /**
     * 1 serves both as "not yet detected" and as the result for an unmatched brand, so on such
     * devices every isX call repeats detection.
     */
    public static int detectedBrand = 1;

    public final static int BRAND_TYPE_A = 2;
    public final static int BRAND_TYPE_B = 3;
    public final static int BRAND_TYPE_SAMSUNG = 4;
    public final static int BRAND_TYPE_OPPO = 5;

    public static int detectBrandType() {
        int brandType = detectedBrand;

        // Matching uses Build.BRAND only and is case-sensitive: Samsung must report "samsung" and
        // Oppo "OPPO".
        String brand = Build.BRAND;
        String displayDevice = Build.DISPLAY;
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;

        if (BRAND_NAME_A.equals(brand)) {
            brandType = BRAND_TYPE_A;
        } else if (BRAND_NAME_B.equals(brand)) {
            brandType = BRAND_TYPE_B;
        } else if ("samsung".equals(brand)) {
            brandType = BRAND_TYPE_SAMSUNG;
        } else if ("OPPO".equals(brand)) {
            brandType = BRAND_TYPE_OPPO;
        }

        detectedBrand = brandType;

        return brandType;
    }

    public static boolean isBrandTypeA() {
        // The first call detects and caches; later calls answer from the cached code.
        return detectedBrand == 1 ? detectBrandType() == BRAND_TYPE_A: detectedBrand == BRAND_TYPE_A;
    }

    public static boolean isBrandTypeB() {
        return detectedBrand == 1 ? detectBrandType() == BRAND_TYPE_B : detectedBrand == BRAND_TYPE_B;
    }

    public static boolean isSamsung() {
        return detectedBrand == 1 ? detectBrandType() == BRAND_TYPE_SAMSUNG : detectedBrand == BRAND_TYPE_SAMSUNG;
    }

    public static boolean isOppo() {
        return detectedBrand == 1 ? detectBrandType() == BRAND_TYPE_OPPO : detectedBrand == BRAND_TYPE_OPPO;
    }
}
