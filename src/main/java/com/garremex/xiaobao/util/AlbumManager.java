/*
 * Utility class that has no fields and no methods.
 */
package com.garremex.xiaobao.util;

public class AlbumManager {
}
