package com.cyrelia.common.data.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A country of the age verification list, with its age of majority. The instance from
 * getInstance() holds the list that the server's answer fills.
 */
public class SqCountryBean {
    private static final SqCountryBean INSTANCE = new SqCountryBean();
    private final List<SqCountryBean> countryList = new ArrayList<>();

    public String countryCode;
    public String countryName;
    public String flag;
    public int adultAge;

    public static SqCountryBean getInstance() {
        return INSTANCE;
    }

    public List<SqCountryBean> getCountryList() {
        return countryList;
    }

    public void parse(JSONObject data) {
        JSONArray list = data == null ? null : data.optJSONArray("list");
        if (list == null) {
            return;
        }
        countryList.clear();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            SqCountryBean bean = new SqCountryBean();
            bean.countryCode = item.optString("country_code");
            bean.countryName = item.optString("country_name");
            bean.adultAge = item.optInt("adult_age");
            bean.flag = stringToFlagEmoji(bean.countryCode);
            countryList.add(bean);
        }
    }

    /**
     * The age of majority of the listed country with this code, or -1 when it is not listed.
     */
    public int getLimitAge(String countryCode) {
        for (SqCountryBean bean : countryList) {
            if (bean.countryCode.equals(countryCode)) {
                return bean.adultAge;
            }
        }
        return -1;
    }

    /**
     * The flag of a two-letter country code, as its two regional indicator symbols.
     */
    public static String stringToFlagEmoji(String countryCode) {
        StringBuilder flag = new StringBuilder();
        for (char c : countryCode.toUpperCase(Locale.ROOT).toCharArray()) {
            flag.appendCodePoint(0x1F1E6 + c - 'A');
        }
        return flag.toString();
    }

    @Override
    public String toString() {
        return String.format("%s  -  %s  (%s)", flag, countryName, countryCode);
    }
}
