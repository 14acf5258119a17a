/*
 * Lets the user pick a country and its dialing code from an indexed, searchable list and hands the
 * choice back to the calling screen. initData reads the caller's mode flag and builds the adapter
 * over displayCountries. loadCountries then fills allCountries from a locale-chosen string array,
 * sorts it and interleaves header rows, and bindListeners wires the letter index, search box and
 * row clicks. Each search edit rebuilds displayCountries and letterPositions from allCountries,
 * and tapping a country row returns its name and area code through setResult and finishes.
 */
package com.solrera.biaoqu.ui.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseActivity;
import com.solrera.biaoqu.entity.Country;
import com.solrera.biaoqu.ui.setting.adapter.CountryAdapter;
import com.solrera.biaoqu.view.LetterIndexView;
import com.solrera.biaoqu.view.PinnedSectionListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/** 国家选择 */
public class ChooseCountryActivity extends BaseActivity {
  @BindView(R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.iv_back)
  ImageView mIvBack;

  @BindView(R.id.edit_search)
  EditText mEditSearch;

  @BindView(R.id.rl_search)
  RelativeLayout mRlSearch;

  @BindView(R.id.listview)
  PinnedSectionListView mListview;

  @BindView(R.id.letterindexview)
  LetterIndexView mLetterindexview;

  @BindView(R.id.city_txt_center)
  TextView mCityTxtCenter;

  private ProgressDialog progressDialog;
  private CountryAdapter adapter;

  /**
   * Raw string-array entries, each of the form name*areaCode.
   */
  private String[] countryCodes;
  private ArrayList<Country> allCountries = new ArrayList<>();
  private ArrayList<Country> displayCountries = new ArrayList<>();
  /**
   * Maps a getHeadChar() value to the index in displayCountries of the header row inserted for it;
   * always cleared and refilled together with displayCountries.
   */
  public HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
  /**
   * Read from the "swith" extra in initData; selects the result code onItemClick sends back.
   */
  private int switchFlag = 0;// 0-登录，201－个人信息编辑

  /**
   * Orders countries by getName_en using a Collator for Locale.CHINA, obtaining a new Collator on
   * every comparison. As a raw Comparator it casts both arguments to Country, so any other element
   * type throws ClassCastException.
   */
  public class CountryNameComparator implements Comparator {
    @Override public int compare(Object o1, Object o2) {
      return compareEnglishNames((Country) o1, (Country) o2);
    }

    public int compareEnglishNames(Country lhs, Country rhs) {
      Collator collator = Collator.getInstance(Locale.CHINA);
      return collator.compare(lhs.getName_en(), rhs.getName_en());
    }
  }

  /**
   * The adapter is created before loadCountries runs because loadCountries ends with
   * adapter.notifyDataSetChanged. Listeners are bound only after the first fill. The progress
   * dialog is created once and reused if initData runs again.
   */
  @Override protected void initData(Bundle savedInstanceState) {
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      switchFlag = bundle.getInt("swith", 0);
    }
    mTvTitle.setText(getResources().getString(R.string.input_country));

    adapter = new CountryAdapter(context, displayCountries, letterPositions);
    mListview.setAdapter(adapter);

    if (progressDialog == null) {
      progressDialog = new ProgressDialog(context);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setMessage(getResources().getString(R.string.loading));
    }
    progressDialog.show();
    loadCountries();
    bindListeners();
  }

  private void bindListeners() {
    mLetterindexview.setOnLetterChangeListener(new LetterIndexView.OnLetterChangeListener() {
      @Override public void onTouchReleased() {
        mCityTxtCenter.setVisibility(View.GONE);
      }

      // Shows the touched letter in the centered overlay and scrolls the list only when the
      // adapter's sectionIndex contains that letter; other letters just update the overlay.
      @Override public void onLetterChanged(String letter) {
        mCityTxtCenter.setVisibility(View.VISIBLE);
        mCityTxtCenter.setText(letter);
        if (adapter.sectionIndex.containsKey(letter)) {
          mListview.setSelection(adapter.sectionIndex.get(letter));
        }
      }
    });

    mEditSearch.addTextChangedListener(new TextWatcher() {

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Rebuilds the visible rows on every edit by refilling the same list and map objects handed
      // to the adapter in initData. The query is trimmed and upper-cased, then matched as a
      // case-sensitive substring of getName or getName_en; for example, " chi " becomes "CHI". An
      // empty query restores every country.
      @Override public void afterTextChanged(Editable s) {
        displayCountries.clear();
        letterPositions.clear();

        String query = s.toString().trim().toUpperCase();
        if (TextUtils.isEmpty(query)) {
          for (int i = 0; i < allCountries.size(); i++) {
            Country country = allCountries.get(i);
            // The first country seen for each head character gets a type-1 header row before it,
            // copying its name, and the header's index is stored under the header's getHeadChar().
            // For example, countries A1, A2, B1 with head characters A, A, B give rows header, A1,
            // A2, header, B1, with headers at indices 0 and 3.
            if (!letterPositions.containsKey(country.getHeadChar())) {
              Country header = new Country();
              header.setName(country.getName());
              header.setType(1);

              displayCountries.add(header);
              letterPositions.put(header.getHeadChar(), displayCountries.size() - 1);
            }

            // Marks the real country as a selectable row, the type onItemClick checks for.
            country.setType(0);
            displayCountries.add(country);
          }
        } else {
          for (int i = 0; i < allCountries.size(); i++) {
            Country country = allCountries.get(i);
            if (country.getName().indexOf(query) != -1
                || country.getName_en().indexOf(query) != -1) {
              if (!letterPositions.containsKey(country.getHeadChar())) {
                Country header = new Country();
                header.setName(country.getName());
                header.setType(1);

                displayCountries.add(header);
                letterPositions.put(header.getHeadChar(), displayCountries.size() - 1);
              }

              country.setType(0);
              displayCountries.add(country);
            }
          }
        }

        adapter.notifyDataSetChanged();
      }
    });

    mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header rows (type 1) are ignored. A country row returns "name" and "areaCode"
        // extras, with result code 202 when opened with flag 201 and 507 otherwise. setResult
        // delivers the intent to the activity that started this one.
        if (displayCountries.get(position).getType() == 0) {
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          bundle.putString("name", displayCountries.get(position).getName());
          bundle.putString("areaCode", displayCountries.get(position).getAreaCode());
          intent.putExtras(bundle);
          if (switchFlag == 201) {
            //设置
            intent.setClass(activity, SettingInfoActivity.class);
            setResult(202, intent);
          } else {
            intent.setClass(activity, LoginActivity.class);
            setResult(507, intent);
          }
          activity.finish();
        }
      }
    });
  }

  private void loadCountries() {
    // Only a locale whose country is exactly "CN" gets the Chinese list; zh_TW and en_US both load
    // the English one.
    if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
      countryCodes = getResources().getStringArray(R.array.country_code_list_ch);
    } else {
      countryCodes = getResources().getStringArray(R.array.country_code_list_en);
    }

    for (String country : countryCodes) {
      // The asterisk is escaped because split takes a regex, where a bare * is an invalid
      // quantifier. An entry with no asterisk yields a single part, and parts[1] then throws
      // ArrayIndexOutOfBoundsException.
      String[] parts = country.split("\\*");
      String name = parts[0];
      String areaCode = parts[1];

      Country ct = new Country();
      ct.setName(name);
      ct.setAreaCode(areaCode);
      allCountries.add(ct);
    }

    CountryNameComparator comparator = new CountryNameComparator();
    Collections.sort(allCountries, comparator);

    // Builds the initial display with the same header interleaving the search watcher uses, over
    // the sorted list.
    for (int i = 0; i < allCountries.size(); i++) {
      Country country = allCountries.get(i);
      if (!letterPositions.containsKey(country.getHeadChar())) {
        Country header = new Country();
        header.setName(country.getName());
        header.setType(1);

        displayCountries.add(header);
        letterPositions.put(header.getHeadChar(), displayCountries.size() - 1);
      }

      displayCountries.add(country);
    }

    adapter.notifyDataSetChanged();
    // Closes the spinner shown in initData once the list has been filled.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override public int getLayoutId() {
    return R.layout.activity_choose_country;
  }

  /**
   * The back arrow closes the screen without setting any result.
   */
  @OnClick(R.id.iv_back)
  public void onClick() {
    finish();
  }
}
