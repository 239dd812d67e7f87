package com.zaltatro.cx.child.search.model;

import java.util.List;

/**
 * Hot-search terms shown as tags.
 */
public class HotSearchResponse {

    public List<SearchModel> search_list;

}
