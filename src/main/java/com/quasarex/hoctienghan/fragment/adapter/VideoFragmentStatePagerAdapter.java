/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.quasarex.hoctienghan.fragment.adapter;

public class VideoFragmentStatePagerAdapter {

}
