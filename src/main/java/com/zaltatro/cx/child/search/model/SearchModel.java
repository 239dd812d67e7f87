/*
 * A plain holder for a search term, with public fields and a matching getter and setter for each.
 * id is a boxed Long, so unlike the primitive fields it can be null.
 */
package com.zaltatro.cx.child.search.model;

/**
 * One search term: a keyword from the search history (table search_history, SearchModelDao) or a
 * hot-search tag. highlight 1 draws the tag highlighted.
 */
public class SearchModel {
    /**
     * Can be null, which is also its value after the no-argument constructor.
     */
    public Long id;
    public String content;
    public int type;
    public int highlight;
    public long updateTime;

    /**
     * Leaves id and content null and the number fields at zero.
     */
    public SearchModel() {
    }

    /**
     * The arguments go into the fields in the order they are declared.
     */
    public SearchModel(Long id, String content, int type, int highlight, long updateTime) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.highlight = highlight;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
