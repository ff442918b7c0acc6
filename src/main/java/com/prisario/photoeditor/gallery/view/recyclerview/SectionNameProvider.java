/*
 * Maps an adapter position to the label the sticky header shows.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

public interface SectionNameProvider {
	String getSectionName(int position);
	
}
