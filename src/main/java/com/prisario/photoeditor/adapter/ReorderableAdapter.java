/*
 * Base adapter that adds refresh and moveItem, which PicSewAdapter implements as a full redraw and
 * a two-item swap.
 */
package com.prisario.photoeditor.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ReorderableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public abstract void refresh();

	public abstract void moveItem(int from, int to);
}
