package com.pelbenix.izijia.entity.search.destination;

import com.pelbenix.izijia.gbSearch.PageInfo;

/**
 * The destination search's "page_info" ({"page_count", "page_index"}); the same thing as the
 * global search's PageInfo.
 */
public class PageInfoEntity extends PageInfo {
}
