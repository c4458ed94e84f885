/*
 * Horizontal pair of wheels inflated from a layout: the left wheel picks a province and the right
 * wheel lists that province's cities. Nothing is shown until setProvinceCityDataHelper supplies a
 * CityManager. That call fills the province wheel, hooks a change listener that calls
 * updateCities, and populates the first city list. The current-selection getters read both wheels'
 * indexes back through the same CityManager, so it must be set before they are used.
 */
package com.valrobex.dodo.views.widgets.wheel.provincecitywheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valrobex.dodo.R;
import com.valrobex.dodo.views.widgets.wheel.WheelListener;
import com.valrobex.dodo.views.widgets.wheel.WheelView;
import com.valrobex.dodo.views.widgets.wheel.adapters.ArrayWheelAdapter;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;

public class ProvinceCityHorizontalLinearLayout extends LinearLayout {
    private CityManager cityDataHelper;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    /**
     * Copied onto both wheels only inside setProvinceCityDataHelper, so changing it afterwards has
     * no effect until that method runs again.
     */
    private int visibleItems = 9;

    public ProvinceCityHorizontalLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public ProvinceCityHorizontalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProvinceCityHorizontalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.province_city_linear_layout, this, true);
        provinceWheel = (WheelView) findViewById(R.id.province);
        cityWheel = (WheelView) findViewById(R.id.city);
    }

    /**
     * Rebuilds the city adapter for the selected province and resets the city wheel to its first
     * entry. Does nothing while no CityManager is set.
     */
    void updateCities() {
        if (cityDataHelper == null) {
            return;
        }

        // Update cities
        int pCurrent = provinceWheel.getCurrentItem();
        String province = cityDataHelper.provinceNames[pCurrent];
        String[] cities = cityDataHelper.getCityNames(province);
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), cities));
        cityWheel.setCurrentItem(0);
    }

    public String getCurrentProvinceName() {
        return cityDataHelper.provinceNames[provinceWheel.getCurrentItem()];
    }

    public String getCurrentCityName() {
        return getCurrentCityInfo().name;
    }

    public CityModel getCurrentCityInfo() {
        return cityDataHelper.getCityInfo(getCurrentProvinceName(), cityWheel.getCurrentItem());
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
    }

    public void setProvinceCityDataHelper(CityManager dataHelper) {
        cityDataHelper = dataHelper;
        if (cityDataHelper != null) {
            // Each call adds another listener, so after repeated calls every province change
            // rebuilds the city list more than once.
            provinceWheel.changeListeners.add(new WheelListener() {
                @Override
                public void onChanged() {
                    updateCities();
                }
            });
            provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(getContext(), cityDataHelper.provinceNames));
            provinceWheel.setVisibleItems(visibleItems);
            cityWheel.setVisibleItems(visibleItems);
            // Fills the city wheel right away, since the listener fires only on later province
            // changes.
            updateCities();
        }
    }
}
