/*
 * Feeds a PinnedSectionListView with a flat list of Country entries that mixes country rows and
 * letter-heading rows. Each entry's getType picks the layout: 0 inflates item_country_item with
 * name and area code, and 1 inflates item_country_title with the heading character. Recycled views
 * are reused by reading a CountryHolder back from the view tag.
 */
package com.solrera.biaoqu.ui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.Country;
import com.solrera.biaoqu.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CountryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedHeaderAdapter {
    /**
     * 数据源
     */
    private ArrayList<Country> countries;
    public HashMap<String, Integer> sectionIndex;
    private LayoutInflater inflater;
    private Context context;
    public CountryAdapter(Context context,
                          ArrayList<Country> countries,
                          HashMap<String, Integer> sectionIndex) {
        this.countries = countries;
        this.sectionIndex = sectionIndex;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks for no positions.
        return countries == null ? 0 : countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryHolder holder = null;
        View view = null;
        // ListView recycles per view type, so a non-null convertView here came from the same
        // layout and its tag holds the matching holder; header holders leave codeText null.
        switch (getItemViewType(position)) {
            case 0: // 当前为item项
                if (convertView == null) {
                    holder = new CountryHolder();
                    view = inflater.inflate(R.layout.item_country_item, null);
                    holder.nameText = view.findViewById(R.id.tv_name);
                    holder.codeText = view.findViewById(R.id.tv_areaCode);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (CountryHolder) view.getTag();
                }
                holder.nameText.setText(countries.get(position).getName());
                holder.codeText.setText(countries.get(position).getAreaCode());
                break;
            case 1: // 当前为分组项
                if (convertView == null) {
                    holder = new CountryHolder();
                    view = inflater.inflate(R.layout.item_country_title, null);
                    holder.nameText = view.findViewById(R.id.tv_txt_head);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (CountryHolder) view.getTag();
                }
                holder.nameText.setText(countries.get(position).getHeadChar());
                break;
            // A type other than 0 or 1 returns convertView unchanged, which is null when nothing
            // was recycled.
            default:
                view = convertView;
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Values must be 0 or 1 to stay below getViewTypeCount, because the list view's recycler
        // indexes its scrap lists by type.
        return countries.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewPinned(int position) {
        return position == 1;
    }

    /**
     * Caches the row's text views; codeText is filled only for country rows.
     */
    private class CountryHolder {
        private TextView nameText;
        private TextView codeText;
    }
}
