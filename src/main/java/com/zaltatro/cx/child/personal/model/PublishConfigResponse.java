/*
 * Plain data holder for publishing settings: a must-album flag, protocol name and link, text, and
 * the theme and age option lists of Type.
 */
package com.zaltatro.cx.child.personal.model;

import com.zaltatro.cx.child.main.model.Type;

import java.util.List;

public class PublishConfigResponse {
    public int is_must_album;
    public String protocol_name;
    public String protocol_url;
    public String text;
    public List<Type> theme;
    public List<Type> age;
}
