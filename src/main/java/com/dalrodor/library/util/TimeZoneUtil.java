/*
 * Maps a country code from DeviceConfigUtils, or a language code, to a java.util.TimeZone.
 * Unlisted codes fall back to GMT or "Greenwich", both zero-offset zones. Every result goes
 * through TimeZone.getTimeZone, which returns GMT for IDs it doesn't recognize.
 */
package com.dalrodor.library.util;

import java.util.TimeZone;

public class TimeZoneUtil {
    public static TimeZone getCountryTimeZone() {
        return TimeZone.getTimeZone(getCountryTimeZoneName());
    }

    public static String getCountryTimeZoneName() {
        // A switch on a String throws NullPointerException for null. Matching is exact and
        // case-sensitive, so "be" falls to GMT.
        String country = DeviceConfigUtils.getInstance().getSystemCountry();
        String tmpTimezoneName;
        switch (country) {
            case "BE":
                tmpTimezoneName = "Europe/Brussels";
                break;
            case "FR":
                tmpTimezoneName = "Europe/Paris";
                break;
            case "DE":
                tmpTimezoneName = "Europe/Berlin";
                break;
            case "ES":
                tmpTimezoneName = "Europe/Madrid";
                break;
            case "PT":
                tmpTimezoneName = "Europe/Lisbon";
                break;
            case "NL":
                tmpTimezoneName = "Europe/Amsterdam";
                break;
            case "IT":
                tmpTimezoneName = "Europe/Rome";
                break;
            case "AT":
                tmpTimezoneName = "Europe/Vienna";
                break;
            case "CH":
                tmpTimezoneName = "Europe/Zurich";
                break;
            case "PL":
                tmpTimezoneName = "Europe/Warsaw";
                break;
            default:
                tmpTimezoneName = "GMT";
                break;
        }
        return tmpTimezoneName;
    }

    public static TimeZone getTimeZone(String language){
        // Matching is exact and lowercase only. "en" and any unlisted language both get
        // "Greenwich", and a null language throws NullPointerException.
        if (language.equals("en")) {
            return TimeZone.getTimeZone("Greenwich");
        } else if (language.equals("de")) {
            return TimeZone.getTimeZone("Europe/Berlin");
        } else if (language.equals("es")) {
            return TimeZone.getTimeZone("Europe/Madrid");
        } else if (language.equals("fr")) {
            return TimeZone.getTimeZone("Europe/Paris");
        } else if (language.equals("pt")) {
            return TimeZone.getTimeZone("Europe/Lisbon");
        } else if (language.equals("it")) {
            return TimeZone.getTimeZone("Europe/Rome");
        } else if (language.equals("ja")) {
            return TimeZone.getTimeZone("Asia/Tokyo");
        } else if (language.equals("ko")) {
            return TimeZone.getTimeZone("Asia/Seoul");
        }
        return TimeZone.getTimeZone("Greenwich");
    }
}
