/*
 * Full-screen country picker. It loads the country list once from the server into a list that the
 * adapter shares, and marks the country passed in by the caller. When a row is tapped, the screen
 * returns that country's code, name and English name to the caller with result code 45 and closes
 * with a slide-down animation. The close button exits with the same animation but sets no result.
 */
package com.welreno.user.ui;

import app.response.CountryResponse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenia.ydlcommon.base.BaseActivity;
import com.welreno.user.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.util.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.config5.StatusBarConfig;

import app.net.common.RxHelper;
import app.net.common.HttpErrorConsumer;

import app.user.api.UserRepository;

import app.config2.HttpConfig;

import app.feedback.ToastHelper;

public class CountryListActivity extends BaseActivity {

    public ListView countryListView;
    public ImageView closeButton;
    public String selectedCountryCode;
    /**
     * Built in init() with the same list object as countries, so adding to countries followed by
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private com.welreno.user.ui.CountryListActivity.CountryAdapter adapter;
    private List<CountryResponse> countries = new ArrayList<>();
    @Override
    public int layoutResId() {
        return R.layout.user_activity_country_list;
    }

    /**
     * Runs on the main thread after a successful fetch. It appends rather than replaces, so each
     * further call to loadCountryList would add duplicate rows.
     */
    private void addCountries(List<CountryResponse> countryResponses) throws Exception{
        countries.addAll(countryResponses);
        adapter.notifyDataSetChanged();
    }

    private void onCloseClicked(View view) {
        overridePendingTransition(0, R.anim.platform_slide_out_to_bottom);
        finish();
    }

    /**
     * Inner (non-static) class so row taps can set the result on, and finish, the enclosing
     * activity.
     */
    public class CountryAdapter extends BaseAdapter {
        private List<CountryResponse> countries;
        private Context context;
        private String selectedCode;

        public CountryAdapter(List<CountryResponse> countries, Context context, String code) {
            this.countries = countries;
            this.context = context;
            this.selectedCode = code;
        }

        @Override
        public int getCount() {
            return this.countries.size();
        }

        @Override
        public Object getItem(int index) {
            return this.countries.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        /**
         * The extras "code", "name" and "en_name" plus result code 45 are what the calling screen
         * reads back. The view argument is not used.
         */
        private void returnSelected(CountryResponse country, View view) {
            Intent agrData = new Intent();
            agrData.putExtra("code", country.getCountryCode());
            agrData.putExtra("name", country.getCountry());
            agrData.putExtra("en_name",country.getEn_name());
            CountryListActivity.this.setResult(45, agrData);
            CountryListActivity.this.overridePendingTransition(0, R.anim.platform_slide_out_to_bottom);
            CountryListActivity.this.finish();
        }

        @Override
        public View getView(int index, View listItem, ViewGroup parent) {
            // A new row is inflated every time instead of reusing listItem. Rows are only ever
            // recoloured for the selected country and never reset, so a reused view could carry
            // that highlight onto other countries.
            listItem = LayoutInflater.from(this.context).inflate(R.layout.user_item_country_phone_code, parent, false);
            TextView txt_name = listItem.findViewById(R.id.tv_name);
            TextView txt_code = listItem.findViewById(R.id.tv_code);

            CountryResponse user = countries.get(index);
            txt_name.setText(user.getCountry());
            txt_code.setText("+" + user.getPrefix());
            // selectedCode comes from the "userCountryCode" extra and may be null. In that case
            // equals returns false and no row is highlighted.
            if (user.getCountryCode().equals(selectedCode)) {
                int color = Color.parseColor("#1DA1F2");
                txt_name.setTextColor(color);
                txt_code.setTextColor(color);
            }

            listItem.setOnClickListener(view -> returnSelected(user, view));
            return listItem;
        }
    }

    @SuppressLint("CheckResult")
    public void loadCountryList() {
        UserRepository.Companion.getInstance().countryList(HttpConfig.Companion.getBaseUrl())
                .subscribeOn(Schedulers.io())
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<CountryResponse> response) -> addCountries(response), new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String msg) {
                        ToastHelper.Companion.show(msg);
                    }
                });
    }

    public void init() {
        // Needs selectedCountryCode and countryListView to be set already, which is why
        // initDataAndEvent reads the extra and finds the views before calling this.
        adapter = new com.welreno.user.ui.CountryListActivity.CountryAdapter(countries, this, selectedCountryCode);
        countryListView.setAdapter(adapter);
        loadCountryList();
    }

    @Override
    public void initDataAndEvent() {
        ActivityHelper.INSTANCE.setup(this);
        selectedCountryCode = getIntent().getStringExtra("userCountryCode");
        countryListView = findViewById(R.id.country_lv);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(view -> onCloseClicked(view));
        init();
    }

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }
}
