/*
 * Province and city lookup backed by the asset province_data.json, which Gson parses once into
 * static fields shared by all instances. loadData also builds a static id-to-city index that
 * getCityById uses. Each instance keeps its own map from province name to cities, plus a
 * provinceNames array in file order. The static lookups trigger the load themselves, so they work
 * before any instance exists.
 */
package com.valrobex.dodo.views.widgets.wheel.provincecitywheel;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.CityModel;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.model.ProvinceModel;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CityManager {

    private static ProvinceData provinceData = null;
    private static Map<String, CityModel> cityMap = null;

    /**
     * Returned by getCityById for any id it cannot find, and whenever loading produced no index.
     */
    private static CityModel unknownCity = null;
    private Map<String, List<CityModel>> provinceCityMap = new HashMap<>();
    public String[] provinceNames;

    /**
     * Extra names map to empty city lists. They go into this instance's map but not into
     * provinceNames, so a wheel built from provinceNames never lists them.
     */
    public CityManager(String[] extraProvinceNames) {
        Map<String, List<CityModel>> extraProvinceMap = new LinkedHashMap<>();

        if (extraProvinceNames != null) {
            for (String provinceName : extraProvinceNames) {
                extraProvinceMap.put(provinceName, new ArrayList<CityModel>());
            }
        }

        if (provinceData == null) {
            loadData();
        }

        List<ProvinceModel> provinces = provinceData != null ? provinceData.provinces
                : new ArrayList<ProvinceModel>();
        provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            provinceNames[i] = provinces.get(i).name;
            List<CityModel> cities = provinces.get(i).cities;
            provinceCityMap.put(provinces.get(i).name, cities);
        }

        // Applied last, so an extra name equal to a loaded province replaces that province's city
        // list with an empty one. For example, passing a loaded province's name makes getCityNames
        // return a zero-length array for it.
        provinceCityMap.putAll(extraProvinceMap);

    }

    public CityManager() {
        this(null);
    }

    private final class ProvinceData {
        @SerializedName("provinces")
        ArrayList<ProvinceModel> provinces;
    }

    private static void loadData() {
        Context ctx = DoDoApplication.getAppContext();
        AssetManager manager = ctx.getAssets();
        // Created before the asset is read, so it exists even when reading fails.
        unknownCity = new CityModel("0", ctx.getString(R.string.gender_unknown));
        try {
            InputStream in = manager.open("province_data.json");
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");

            Gson gson = new Gson();
            Type type = new TypeToken<ProvinceData>() {
            }.getType();
            provinceData = gson.fromJson(isr, type);
            in.close();
            isr.close();

            // Built only after parsing succeeds. On an IOException it stays null and getCityById
            // falls back to unknownCity.
            cityMap = new HashMap<>();
            for (ProvinceModel provinceModel : provinceData.provinces) {
                for (CityModel cityModel : provinceModel.cities) {
                    cityMap.put(cityModel.id, cityModel);
                }
            }
        } catch (IOException e) {
            Log.e("CityManager", "load City data failed: " + e.getMessage(), e);
        }
    }

    /**
     * Names follow the order of the province's city list, so index i here matches
     * getCityInfo(province, i).
     */
    public final String[] getCityNames(String province) {
        List<CityModel> cities = provinceCityMap.get(province);
        String[] result = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++)
            result[i] = cities.get(i).name;

        return result;
    }

    public static CityModel getCityById(String cityId) {
        if (provinceData == null)
            loadData();
        if (cityMap == null)
            return unknownCity;
        if (cityMap.containsKey(cityId))
            return cityMap.get(cityId);
        else
            return unknownCity;
    }

    public final CityModel getCityInfo(String province, int index) {
        return provinceCityMap.get(province).get(index);
    }

    public static boolean isValidCity(CityModel city) {
        // True only when the city's id resolves through getCityById to something other than
        // unknownCity.
        return city != null && !getCityById(city.id).equals(unknownCity);
    }
}
