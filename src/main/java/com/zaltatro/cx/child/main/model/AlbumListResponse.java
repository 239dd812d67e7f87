/*
 * Carries a list of category groups alongside a list of albums.
 */
package com.zaltatro.cx.child.main.model;

import com.zaltatro.cx.child.common.model.Album;

import java.util.List;

public class AlbumListResponse {

	public List<TypeWrapper> classes;

	public List<Album> album_list;

}
