/*
 * Builds the picker's rows and derives each row's English sort key and head letter from the shown
 * name. The Chinese-to-English name table is loaded once, on the first setName call, from two
 * parallel string arrays. It is then shared by every row, so setName needs the application's
 * resources to be available.
 */
package com.solrera.biaoqu.entity;

import android.content.res.Resources;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One row of the country picker: a country (type 0) or the section header above the countries
 * that share its head letter (type 1). setName also fixes the English name and the head letter,
 * which the picker sorts, groups and searches by, so a header made with a country's name falls
 * under that country's letter.
 */
public class Country {

    /**
     * Country name in either list (Chinese or English) → its English name. country_code_list_ch
     * and country_code_list_en hold the same countries in the same order as "name*areaCode", so
     * entry i of one names the same country as entry i of the other. Built on first use.
     */
    private static Map<String, String> englishNames;

    private String name;
    /**
     * The English name in upper case: the sort key, the source of the head letter, and what an
     * upper-cased search query is matched against.
     */
    private String name_en;
    /**
     * "A"–"Z", or "#" for a name not starting with a Latin letter; these are LetterIndexView's
     * labels.
     */
    private String headChar;
    private String areaCode;
    /**
     * 0 for a country row, 1 for a section header; CountryAdapter returns it as the view type.
     */
    private int type;

    public String getName() {
        return name;
    }

    /**
     * Sets the shown name and derives name_en and headChar from it. A name found in neither list
     * is used as its own English name.
     */
    public void setName(String name) {
        this.name = name;
        String english = englishNameOf(name);
        // Locale.ENGLISH keeps upper-casing independent of the device locale. A null name gives an
        // empty key and so the head letter #.
        this.name_en = english == null ? "" : english.toUpperCase(Locale.ENGLISH);
        char first = name_en.length() > 0 ? name_en.charAt(0) : '#';
        // Example: a name found in neither list and starting with Å keeps that letter after
        // upper-casing; it is outside A–Z, so the row goes under #.
        this.headChar = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public String getName_en() {
        return name_en;
    }

    public String getHeadChar() {
        return headChar;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Synchronized so that concurrent first calls build the table only once; the map is published
     * only after it is complete.
     */
    private static synchronized String englishNameOf(String name) {
        if (name == null) {
            return null;
        }
        if (englishNames == null) {
            Map<String, String> names = new HashMap<>();
            Resources res = BaseApplication.getAppResources();
            String[] chinese = res.getStringArray(R.array.country_code_list_ch);
            String[] english = res.getStringArray(R.array.country_code_list_en);
            // Stops at the shorter array, so unmatched trailing entries are ignored.
            for (int i = 0; i < chinese.length && i < english.length; i++) {
                // Keeps the text before the first asterisk, dropping the area code.
                String en = english[i].split("\\*")[0].trim();
                names.put(chinese[i].split("\\*")[0].trim(), en);
                // Mapping each English name to itself lets English input resolve too; if two
                // entries share a name, the later one wins.
                names.put(en, en);
            }
            englishNames = names;
        }
        // The input is trimmed before lookup, so leading or trailing spaces never hide a match.
        String english = englishNames.get(name.trim());
        return english != null ? english : name.trim();
    }
}
