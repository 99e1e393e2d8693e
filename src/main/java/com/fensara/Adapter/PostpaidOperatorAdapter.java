/*
 * Feeds an AdapterView with operator rows, each built from the icon in images and the name in
 * names at the same index.
 */
package com.fensara.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensara.R;

public class PostpaidOperatorAdapter extends BaseAdapter {

    Context context;
    int[] images;
    String[] names;
    LayoutInflater inflater;

    public PostpaidOperatorAdapter(Context context, int[] images, String[] names) {
        this.context = context;
        this.images = images;
        this.names = names;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from names, so images needs at least as many entries, or getView throws
        // ArrayIndexOutOfBoundsException.
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        return names[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused, and a new one is inflated only when none is given. Both
        // fields are set on every call, so no old operator stays on a reused row.
        if (view == null) {
            view = inflater.inflate(R.layout.operator_row, viewGroup, false);
        }
        ((ImageView) view.findViewById(R.id.imv_operator)).setImageResource(images[i]);
        ((TextView) view.findViewById(R.id.tv_operator)).setText(names[i]);
        return view;
    }
}
