package com.obtenix.credit.app.cities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenix.credit.app.R;
import com.obtenix.credit.app.cities.bean.Cities;
import com.obtenix.credit.app.common.adapter.BaseListAdapter;

import java.util.List;

public class HotCityAdapter extends BaseListAdapter<Cities.City> {

    public HotCityAdapter(Context context, List<Cities.City> list) {
        super(context, list);
    }

    /**
     * Views are recycled through the holder tag. The text is set only for non-null cities.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_hot_city, parent, false);
            HotCityHolder holder = new HotCityHolder();
            holder.cityText = (TextView) convertView.findViewById(R.id.city_tv);
            convertView.setTag(holder);
        }
        HotCityHolder holder = (HotCityHolder) convertView.getTag();
        Cities.City city = items.get(position);
        if (city != null) {
            holder.cityText.setText(city.name);
        }

        return convertView;
    }

    private static class HotCityHolder {
        TextView cityText;
    }
}
