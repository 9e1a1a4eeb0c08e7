/*
 * Loads custom fonts from the app's assets folder on demand and caches each Typeface in a static
 * field. Every getter follows the same pattern: the first call reads the asset through the given
 * context, and later calls return the cached face and ignore the context. The cache lives as long
 * as the process, so each face is normally created once.
 */
package com.zenvevel.ripple.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontCustomUtil {
    /**
     * Paired fields: each path is relative to the assets root, and each Typeface stays null until
     * its getter first runs.
     */
    private static Typeface JaguarJCBookTf;
    private static String JaguarJCBookUrl = "font/JaguarJCBook.ttf";
    private static Typeface JaguarJCBoldTf;
    private static String JaguarJCBoldUrl = "font/JaguarJCBold.ttf";
    private static Typeface AvenirNextRegularTf;
    private static String AvenirNextRegularUrl = "font/avenirnextre_gular.otf";
    private static String AvenirNextUltraLightUrl = "font/AvenirNext-UltraLight.ttf";
    private static Typeface AvenirnextltproUltltTf;
    private static String AvenirNextMediumUrl = "font/AvenirNextMedium.ttf";
    private static Typeface AvenirNextMediumTf;
    private static String AvenirNextBoldUrl = "font/avenirnextbold.otf";
    private static Typeface AvenirNextBoldTf;
    private static String HelveticaNeueUrl = "font/HelveticaNeue.ttf";
    private static Typeface HelveticaNeueTf;
    private static String HelveticaNeueMediumUrl = "font/HelveticaNeue-Medium.otf";
    private static Typeface HelveticaNeueMediumTf;
    private static String AdeSzFontUrl = "font/AdeSz.ttf";
    private static Typeface AdeSzTf;
    private static String AvenirNextDemiBoldFontUrl = "font/avenirnextdemibold.otf";
    private static Typeface AvenirNextDemiBoldTf;

    /**
     * createFromAsset throws a RuntimeException when the asset is missing; the field then stays
     * null, so the next call tries again.
     */
    public static Typeface setJaguarJCBookFont(Context context){
        if(JaguarJCBookTf==null){
            // The context is needed only for getAssets on this first load.
            JaguarJCBookTf = Typeface.createFromAsset(context.getAssets(),JaguarJCBookUrl);
        }
        return JaguarJCBookTf;
    }

    public static Typeface setJaguarJCBoldFont(Context context){
        if(JaguarJCBoldTf==null){
            JaguarJCBoldTf = Typeface.createFromAsset(context.getAssets(),JaguarJCBoldUrl);
        }
        return JaguarJCBoldTf;
    }

    public static Typeface setAvenirNextRegularFont(Context context){
        if(AvenirNextRegularTf==null){
            AvenirNextRegularTf = Typeface.createFromAsset(context.getAssets(),AvenirNextRegularUrl);
        }
        return AvenirNextRegularTf;
    }
    /**
     * Reads AvenirNextUltraLightUrl and stores the result in AvenirnextltproUltltTf.
     */
    public static Typeface setAvenirNextUltraLightFont(Context context){
        if(AvenirnextltproUltltTf==null){
            AvenirnextltproUltltTf = Typeface.createFromAsset(context.getAssets(),AvenirNextUltraLightUrl);
        }
        return AvenirnextltproUltltTf;
    }
    public static Typeface setAvenirNextMediumFont(Context context){
        if(AvenirNextMediumTf==null){
            AvenirNextMediumTf = Typeface.createFromAsset(context.getAssets(),AvenirNextMediumUrl);
        }
        return AvenirNextMediumTf;
    }

    public static Typeface setAvenirNextBoldFont(Context context){
        if(AvenirNextBoldTf==null){
            AvenirNextBoldTf = Typeface.createFromAsset(context.getAssets(),AvenirNextBoldUrl);
        }
        return AvenirNextBoldTf;
    }
    public static Typeface setHelveticaNeueFont(Context context){
        if(HelveticaNeueTf==null){
            HelveticaNeueTf = Typeface.createFromAsset(context.getAssets(), HelveticaNeueUrl);
        }
        return HelveticaNeueTf;
    }
    public static Typeface setHelveticaNeueMediumFont(Context context){
        if(HelveticaNeueMediumTf==null){
            HelveticaNeueMediumTf = Typeface.createFromAsset(context.getAssets(), HelveticaNeueMediumUrl);
        }
        return HelveticaNeueMediumTf;
    }
    /**
     * Loads and caches the face from AdeSzFontUrl.
     */
    public static Typeface setTestFont(Context context){
        if(AdeSzTf==null){
            AdeSzTf = Typeface.createFromAsset(context.getAssets(), AdeSzFontUrl);
        }
        return AdeSzTf;
    }
    /**
     * Same lazy pattern, cached in AvenirNextDemiBoldTf.
     */
    public static Typeface setAvenirNextDemiBoldFont(Context context){
        if(AvenirNextDemiBoldTf==null){
            AvenirNextDemiBoldTf = Typeface.createFromAsset(context.getAssets(), AvenirNextDemiBoldFontUrl);
        }
        return AvenirNextDemiBoldTf;
    }
}
