/*
 * Abstract RecyclerView adapter base that holds a public position index and a ColumnAdapter
 * reference, each set through a plain setter and left public for subclasses and callers to read.
 */
package com.jalririx.launcher.market.adapter.app;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.market.adapter.column.ColumnAdapter;

public abstract class BaseMarketAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public int position;
    public ColumnAdapter columnAdapter;


    public void setColumnAdapter(ColumnAdapter columnAdapter) {
        this.columnAdapter = columnAdapter;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
