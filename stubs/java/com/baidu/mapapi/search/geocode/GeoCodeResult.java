// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode.GeoCodeResult), which no registry serves.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** The answer to an address-to-position request; the project makes none. */
public class GeoCodeResult extends SearchResult {
}
