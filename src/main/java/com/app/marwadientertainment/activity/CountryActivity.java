/*
 * Second screen of the start flow. It has the same layout pattern as CategoryActivity, with
 * native, banner and interstitial ads from AdsManager, and opens MainActivity once any of seven
 * checkboxes is ticked. No ticked value is passed on, because the check only gates the move
 * forward. Unlike CategoryActivity, it makes no ATSDK.init call.
 */
package com.app.marwadientertainment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.marwadientertainment.R;
import com.app.marwadientertainment.helper.AdsManager;

public class CountryActivity extends AppCompatActivity {

    CheckBox categoryCheck1;
    CheckBox categoryCheck2;
    CheckBox categoryCheck3;
    CheckBox categoryCheck4;
    CheckBox categoryCheck5;
    CheckBox categoryCheck6;
    CheckBox categoryCheck7;

    Button callToActionButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        AdsManager.nativeAd(this, findViewById(R.id.native_selfrender_view), findViewById(R.id.native_ad_view));

        AdsManager.showBanner(CountryActivity.this,findViewById(R.id.banner));

        AdsManager.loadInterstitial(CountryActivity.this);

        // The button id differs from CategoryActivity's, but the seven checkbox ids are the same,
        // so activity_country must define check1 through check7.
        callToActionButton = findViewById(R.id.ad_call_to_action3);

        categoryCheck1 = findViewById(R.id.check1);
        categoryCheck2 = findViewById(R.id.check2);
        categoryCheck3 = findViewById(R.id.check3);
        categoryCheck4 = findViewById(R.id.check4);
        categoryCheck5 = findViewById(R.id.check5);
        categoryCheck6 = findViewById(R.id.check6);
        categoryCheck7 = findViewById(R.id.check7);

        callToActionButton.setOnClickListener(view -> {

            // This is the same gate as in CategoryActivity: with none of the seven boxes ticked, a
            // toast is shown and the click returns before MainActivity is started.
            if (!categoryCheck1.isChecked() && !categoryCheck2.isChecked() && !categoryCheck3.isChecked() && !categoryCheck4.isChecked() && !categoryCheck5.isChecked() && !categoryCheck6.isChecked() && !categoryCheck7.isChecked()) {
                Toast.makeText(CountryActivity.this, "Check Any One Category For Better Result", Toast.LENGTH_LONG).show();
                return;
            }
            startActivity(new Intent(this, MainActivity.class));

            AdsManager.showInterstitial(CountryActivity.this);

        });

    }

}
