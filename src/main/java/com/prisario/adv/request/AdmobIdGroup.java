/*
 * Describes one named group of ad unit ids together with an integer ad type. The constructor is
 * private; RequestBuilder obtains its groups from native methods and looks them up by the name
 * constants declared here, while the type constants also key AdConfig's per-type tables.
 */
package com.prisario.adv.request;

import androidx.annotation.Keep;

import com.google.android.gms.ads.AdFormat;

import java.util.ArrayList;

@Keep
public class AdmobIdGroup {
    /**
     * getAdFormat also accepts 6, 7 and 8, which have no constant here.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_RECTANGLE = 3;
    public static final int TYPE_NATIVE = 4;
    public static final int TYPE_REWARD = 5;

    public static final String NAME_ADMOB_INTERSTITIAL_FEATURES = "ADMOB_INTERSTITIAL_FEATURES";
    public static final String NAME_ADMOB_INTERSTITIAL_EXIT = "ADMOB_INTERSTITIAL_EXIT";
    public static final String NAME_ADMOB_INTERSTITIAL_MAIN = "ADMOB_INTERSTITIAL_MAIN";
    public static final String NAME_ADMOB_BANNER = "ADMOB_BANNER";
    public static final String NAME_ADMOB_RECTANGLE = "ADMOB_RECTANGLE";
    public static final String NAME_ADMOB_NATIVE = "ADMOB_NATIVE";
    public static final String NAME_ADMOB_VIDEO_REWARD = "ADMOB_VIDEO_REWARD";

    /**
     * getItems hands out this list itself, so changes made by a caller alter the group.
     */
    private final ArrayList<String> items;
    private String name;
    private String id;
    private int type;

    private AdmobIdGroup(String name, int type, ArrayList<String> items) {
        this.name = name;
        this.type = type;
        this.items = items;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * The SDK's ad format of this group's type (6 is the app-open ad, 7 and 8 the native kinds of
     * exit and feature ads); null for a type the SDK does not preload.
     */
    public AdFormat getAdFormat() {
        // Banner and rectangle both map to the banner format; any type not listed returns null, so
        // callers must check before using the result.
        switch (type) {
            case TYPE_BANNER:
            case TYPE_RECTANGLE:
                return AdFormat.BANNER;
            case TYPE_INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case TYPE_REWARD:
                return AdFormat.REWARDED;
            case 6:
                return AdFormat.APP_OPEN_AD;
            case TYPE_NATIVE:
            case 7:
            case 8:
                return AdFormat.NATIVE;
            default:
                return null;
        }
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The id is left out of this text.
        return "AdmobIdGroup{" + "name='" + name + '\'' + ", type=" + type + ", items="
                + items.toString() + '}';
    }
}
