package com.obtenix.credit.app.cities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenix.credit.app.R;
import com.obtenix.credit.app.cities.bean.Cities;
import com.bravirel.app.common.ui.layout.stickylist.SectionedBaseAdapter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Sections follow the map's insertion order, so the section index is the position of its key among
 * the inserted keys.
 */
public class CityListAdapter extends SectionedBaseAdapter {

    private Context context;
    private List<Cities.City> hotCities;
    private LinkedHashMap<String, List<Cities.City>> cityGroups = new LinkedHashMap<>();

    CityClickListener clickListener;

    public CityListAdapter(Context context, LinkedHashMap<String, List<Cities.City>> cityMap,
                           List<Cities.City> hot, CityClickListener cityClickListener) {
        this.context = context;
        this.cityGroups = cityMap;
        this.hotCities = hot;
        this.clickListener = cityClickListener;
    }

    @Override
    public int getSectionCount() {
        return this.cityGroups.keySet().toArray().length;
    }

    @Override
    public int getCountForSection(int section) {
        // A negative section gives 0. An index at or past the section count throws.
        if (section < 0) return 0;
        Object[] headers = this.cityGroups.keySet().toArray();

        return this.cityGroups.get(headers[section]).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        // Assumes the hot-city group is the second key. Every row of section 1 becomes a newly
        // built HotCityHeader showing the whole hotCities list, not a recycled view.
        if (this.cityGroups.containsKey("热门城市") && section == 1) {
            HotCityHeader hotCityHeader = new HotCityHeader(context);
            // fully transparent white (alpha 0)
            hotCityHeader.setBackgroundColor(0xFFFFFF);
            hotCityHeader.setOnSelectCityChange(new ContainerSelectForwarder(this));
            hotCityHeader.setCities(hotCities);
            return hotCityHeader;
        }

        // A recycled HotCityHeader has no ItemHolder tag, so a normal row is inflated in its
        // place.
        if (convertView == null || convertView instanceof HotCityHeader) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.layout_item_city, parent, false);
            ItemHolder holder = new ItemHolder();
            holder.cityText = (TextView) convertView.findViewById(R.id.city_tv);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }

        String header = (String) this.cityGroups.keySet().toArray()[section];
        ItemHolder holder = (ItemHolder) convertView.getTag();
        Cities.City city = this.cityGroups.get(header).get(position);
        if (city != null) {
            holder.cityText.setText(city.name);
            // The divider is hidden for rows under a non-empty header.
            if (!TextUtils.isEmpty(header)) {
                holder.divider.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    @Override
    public Object getSectionItem(int section, int position) {
        if (section < 0) return null;
        Object[] headers = this.cityGroups.keySet().toArray();
        return this.cityGroups.get(headers[section]).get(position);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.layout_item_city_header, parent, false);
            HeaderHolder holder = new HeaderHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.location_iv);
            convertView.setTag(holder);
        }

        HeaderHolder holder = (HeaderHolder)convertView.getTag();
        Object[] headers = this.cityGroups.keySet().toArray();
        // Guards against an out-of-range section so the title is simply left unset.
        if (section < headers.length) {
            String header = (String) headers[section];
            holder.titleText.setText(header);
        }

        // Section 0 is the location group, the only one with the location icon.
        holder.locationIcon.setVisibility(section == 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public boolean hasSectionHeader(int section) {
        return true;
    }

    /**
     * Returns the flat row index of a section header, counting one header row plus its items for
     * each earlier section. "位" and "热" select the location and hot groups, and any other letter
     * must equal the key exactly. Example: for keys location (1 city), hot (1 entry), "A", the
     * results are location 0, hot 2, "A" 4. Returns -1 when nothing matches, including for an
     * empty map.
     */
    @Override
    public int getPositionForLetter(String str) {
        Iterator iterator = this.cityGroups.keySet().iterator();
        int position = -1;
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            position++;
            if ("位".equals(str) && "您的定位城市".equals(key) ||
                    "热".equals(str) && "热门城市".equals(key) ||
                    key.equals(str)) return position;
            position += this.cityGroups.get(key).size();
        }
        return -1;
    }

    private static class HeaderHolder {
        TextView titleText;
        ImageView locationIcon;
    }

    private static class ItemHolder {
        TextView cityText;
        View divider;
    }

    public interface CityClickListener {
        void onCityClick(Cities.City city);
    }
}
