/*
 * Holds the native ad slot ids for the main and settings screens.
 */
package com.quabevik.wallpapers.wp20111;

public class ads_target {

	static int id_main = 55103;
	static int id_settings = 56793;

}
