package com.beldelin.platform.android;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps a location as a game names it (a country or region code) to the SDK's location: the
 * regions served from a "world-" node get that name, any other code is the location itself
 * ("cn", "th", "jp").
 */
public class BeldelinLocationsMap
{
    private static final BeldelinLocationsMap instance = new BeldelinLocationsMap();
    /**
     * Only these aliases are rewritten. The keys are lower case because the input is lowered
     * before the lookup.
     */
    private final Map<String, String> locations = new HashMap<String, String>();

    private BeldelinLocationsMap()
    {
        locations.put("us", "world-na");
        locations.put("ca", "world-na");
        locations.put("na", "world-na");
        locations.put("ru", "world-ru");
        locations.put("sg", "world-sgp");
        locations.put("sgp", "world-sgp");
    }

    public static BeldelinLocationsMap getInstance()
    {
        return instance;
    }

    public String getBeldelinLocationCode(String location)
    {
        if (location == null) {
            return "";
        }
        // E.g. " US " gives world-na and "TH" gives th. null gives "".
        String code = location.trim().toLowerCase(Locale.ENGLISH);
        return locations.containsKey(code) ? locations.get(code) : code;
    }
}
