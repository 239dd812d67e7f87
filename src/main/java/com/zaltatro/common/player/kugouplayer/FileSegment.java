package com.zaltatro.common.player.kugouplayer;

/**
 * A recorded part of a file.
 */
public class FileSegment {
}
