/*
 * Shows seven category checkboxes, starts the AnyThink ad SDK and this screen's ads, and opens
 * CountryActivity once the user has ticked at least one box. The click handler only checks that
 * some box is ticked. The ticked states are not put into the Intent, so CountryActivity receives
 * nothing from this choice.
 */
package com.app.marwadientertainment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATSDK;
import com.app.marwadientertainment.R;
import com.app.marwadientertainment.helper.AdsManager;
import com.app.marwadientertainment.helper.AppController;

public class CategoryActivity extends AppCompatActivity {

    CheckBox categoryCheck1, categoryCheck2, categoryCheck3, categoryCheck4, categoryCheck5, categoryCheck6, categoryCheck7;

    Button callToActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // The AnyThink SDK is initialised here, before the AdsManager calls below, with the app id
        // and key taken from string resources. CountryActivity makes no such call of its own.
        ATSDK.init(CategoryActivity.this, getString(R.string.toponAppId), getString(R.string.toponAppKey));

        AdsManager.nativeAd(this, findViewById(R.id.native_selfrender_view), findViewById(R.id.native_ad_view));

        AdsManager.showBanner(CategoryActivity.this,findViewById(R.id.banner));

        AdsManager.loadInterstitial(CategoryActivity.this);

        callToActionButton = findViewById(R.id.ad_call_to_action);

        categoryCheck1 = findViewById(R.id.check1);
        categoryCheck2 = findViewById(R.id.check2);
        categoryCheck3 = findViewById(R.id.check3);
        categoryCheck4 = findViewById(R.id.check4);
        categoryCheck5 = findViewById(R.id.check5);
        categoryCheck6 = findViewById(R.id.check6);
        categoryCheck7 = findViewById(R.id.check7);

        callToActionButton.setOnClickListener(view -> {

            // With all seven boxes unticked, the click stops early after a long toast. One ticked
            // box, whichever it is, is enough to go on.
            if (!categoryCheck1.isChecked() && !categoryCheck2.isChecked() && !categoryCheck3.isChecked() && !categoryCheck4.isChecked() && !categoryCheck5.isChecked() && !categoryCheck6.isChecked() && !categoryCheck7.isChecked()) {
                Toast.makeText(CategoryActivity.this, "Check Any One Category For Better Result", Toast.LENGTH_LONG).show();
                return;
            }
            startActivity(new Intent(this, CountryActivity.class));

            // showInterstitial runs after startActivity has been called, and uses the interstitial
            // that loadInterstitial requested in onCreate.
            AdsManager.showInterstitial(CategoryActivity.this);

        });




        ((AppController) this.getApplication()).showAdIfAvailable(this, () -> {
             });

    }


}
