/*
 * Supplies image cells to a GridView from a list of drawable resource ids. setList replaces the
 * whole list and refreshes the grid, and getView sizes each cell from the cell drawable's
 * intrinsic height. The list starts empty, so the grid shows no cells until setList is called.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Level grid cells: each item's drawable shown on the cell drawable.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private int mCellDrawable;
    private ArrayList<Integer> mList = new ArrayList<>();

    public GridViewAdapter(Context context, int cellDrawable, Bundle savedInstanceState) {
        mContext = context;
        mCellDrawable = cellDrawable;
    }

    public void setList(ArrayList<Integer> list) {
        // The caller's list is kept as given, not copied, so later edits to it appear on the next
        // refresh.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as an ImageView, since every cell this adapter makes is one.
        ImageView cell = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        cell.setBackgroundResource(mCellDrawable);
        // The height is measured after the background is set. A 160 px tall cell drawable gives
        // cells 160 px high with 20 px padding on each side (160 / 8).
        int height = cell.getBackground().getIntrinsicHeight();
        cell.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, height));
        int padding = height / 8;
        cell.setPadding(padding, padding, padding, padding);
        cell.setImageResource(mList.get(position));
        return cell;
    }
}
