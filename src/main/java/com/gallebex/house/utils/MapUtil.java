package com.gallebex.house.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.leo.library.utils.ToastUtils;

/**
 * Hands a location to an installed map app through a geo: link.
 */
public class MapUtil {

    /** Opens the location in the default map app. */
    public static void openMap(Context context, double lat, double lng, String name) {
        start(context, geoIntent(lat, lng, name), false);
    }

    /** Lets the user pick one of the installed map apps for the location. */
    public static void openMaps(Context context, double lat, double lng, String name) {
        start(context, geoIntent(lat, lng, name), true);
    }

    static Intent geoIntent(double lat, double lng, String name) {
        String label = name == null ? "" : name;
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(label) + ")");
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    private static void start(Context context, Intent geo, boolean choose) {
        if (context == null) {
            return;
        }
        if (geo.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showShort("未安装地图应用");
            return;
        }
        Intent intent = choose ? Intent.createChooser(geo, "选择地图") : geo;
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("未安装地图应用");
        }
    }
}
