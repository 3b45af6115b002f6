/*
 * Builds a two-level expandable list from string-array resources and shows a banner ad whose
 * personalization follows the user's consent. The "list" array supplies the group titles and item1
 * to item30 supply the children of groups 0 to 29, matched by position, and both are bound to the
 * ExpandableListView through a SimpleExpandableListAdapter. After that, the consent SDK is queried
 * asynchronously, and its callback loads a personalized or non-personalized banner, sometimes
 * after showing a consent form. The chosen mode is kept in adPersonal and written to
 * SharedPreferences after each ad load and on pause, stop and destroy. The open and close handlers
 * expand or collapse every group.
 */
package com.talvinor.alchemyhelperinfo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The main layout must contain views with the ids expandableListView1, adView, main_parent and ad,
 * because the methods below look each of them up with findViewById and use the result without a
 * null check.
 */
public class MainActivity extends Activity {

    /**
     * Child arrays are paired with groups only by position: itemN becomes the children of group
     * N-1. The adapter looks up children by group index in childData, so "list" may have at most
     * 30 entries; any entries past the 30th would have no child list.
     */
    String[] list, item1, item2, item3, item4, item5, item6, item7, item8, item9, item10,
            item11, item12, item13, item14, item15, item16, item17, item18, item19, item20,
            item21, item22, item23, item24, item25, item26, item27, item28, item29, item30;
    /**
     * groupData holds one map per group under the key "groupName". childDataItem is a working list
     * that is replaced with a new instance before each group's children are collected.
     */
    ArrayList<Map<String, String>> groupData, childDataItem;
    ArrayList<ArrayList<Map<String, String>>> childData;
    /**
     * Scratch map shared by every loop below; each loop assigns a fresh HashMap to it before
     * filling a row.
     */
    Map<String, String> m;


    SimpleExpandableListAdapter adapter;
    ExpandableListView expandableListView1;

    /**
     * True after loadPersonalizedAds and false after loadNonPersonalizedAds. It is first read from
     * preferences in onCreate, defaulting to false.
     */
    boolean adPersonal;
    SharedPreferences sp;
    /**
     * Looked up again on every ad load. The field lets setAdListener attach its listener to the
     * view that was just loaded.
     */
    private AdView mAdView;
    private AdRequest request;
    /**
     * Kept in a field so that the anonymous form listener can call show() on the same instance
     * once loading finishes.
     */
    private ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Each array is read once at creation. Changing the order or count of these calls changes
        // which group receives which children.
        item1 = getResources().getStringArray(R.array.item1);
        item2 = getResources().getStringArray(R.array.item2);
        item3 = getResources().getStringArray(R.array.item3);
        item4 = getResources().getStringArray(R.array.item4);
        item5 = getResources().getStringArray(R.array.item5);
        item6 = getResources().getStringArray(R.array.item6);
        item7 = getResources().getStringArray(R.array.item7);
        item8 = getResources().getStringArray(R.array.item8);
        item9 = getResources().getStringArray(R.array.item9);
        item10 = getResources().getStringArray(R.array.item10);
        item11 = getResources().getStringArray(R.array.item11);
        item12 = getResources().getStringArray(R.array.item12);
        item13 = getResources().getStringArray(R.array.item13);
        item14 = getResources().getStringArray(R.array.item14);
        item15 = getResources().getStringArray(R.array.item15);
        item16 = getResources().getStringArray(R.array.item16);
        item17 = getResources().getStringArray(R.array.item17);
        item18 = getResources().getStringArray(R.array.item18);
        item19 = getResources().getStringArray(R.array.item19);
        item20 = getResources().getStringArray(R.array.item20);
        item21 = getResources().getStringArray(R.array.item21);
        item22 = getResources().getStringArray(R.array.item22);
        item23 = getResources().getStringArray(R.array.item23);
        item24 = getResources().getStringArray(R.array.item24);
        item25 = getResources().getStringArray(R.array.item25);
        item26 = getResources().getStringArray(R.array.item26);
        item27 = getResources().getStringArray(R.array.item27);
        item28 = getResources().getStringArray(R.array.item28);
        item29 = getResources().getStringArray(R.array.item29);
        item30 = getResources().getStringArray(R.array.item30);
        list = getResources().getStringArray(R.array.list);
        /*
         * Группы
         */
        groupData = new ArrayList<>();

        // имя атрибута для группы
        String groupFrom[] = {"groupName"};
        // id элемента TextView, куда будет вставляться группа
        int groupTo[] = {android.R.id.text1};

        // Example: list = {"A","B"} gives groupData = [{groupName=A},{groupName=B}] at positions 0
        // and 1, which pair with childData entries 0 (item1) and 1 (item2).
        for (String item : list) {
            m = new HashMap<String, String>();
            m.put("groupName", item);
            groupData.add(m);
        }
        /*
         * Дочерние элементы
         */

        childData = new ArrayList<>();

        // массив имен атрибутов, из которых будут читаться данные
        String childFrom[] = {"childName"};
        // массив ID View-компонентов, в которые будут вставлять данные
        int childTo[] = {android.R.id.text1};

        childDataItem = new ArrayList<>();
        for (String your_item1 : item1) {
            // A new map is needed for every row; reusing one map would leave every row showing the
            // last value put into it. The key "childName" must match childFrom.
            m = new HashMap<>();
            m.put("childName", your_item1);
            childDataItem.add(m);
        }
        // childData index 0 now holds the rows of item1. Each add below appends at the next index.
        childData.add(childDataItem);
        // A new list is required here because childData keeps a reference to the previous one.
        // Clearing and reusing a single list would leave every group showing the same children.
        childDataItem = new ArrayList<>();
        for (String your_item2 : item2) {
            m = new HashMap<>();
            m.put("childName", your_item2);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item3 : item3) {
            m = new HashMap<>();
            m.put("childName", your_item3);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item4 : item4) {
            m = new HashMap<>();
            m.put("childName", your_item4);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item5 : item5) {
            m = new HashMap<>();
            m.put("childName", your_item5);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item6 : item6) {
            m = new HashMap<>();
            m.put("childName", your_item6);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item7 : item7) {
            m = new HashMap<>();
            m.put("childName", your_item7);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item8 : item8) {
            m = new HashMap<>();
            m.put("childName", your_item8);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item9 : item9) {
            m = new HashMap<>();
            m.put("childName", your_item9);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item10 : item10) {
            m = new HashMap<>();
            m.put("childName", your_item10);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item11 : item11) {
            m = new HashMap<>();
            m.put("childName", your_item11);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item12 : item12) {
            m = new HashMap<>();
            m.put("childName", your_item12);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item13 : item13) {
            m = new HashMap<>();
            m.put("childName", your_item13);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item14 : item14) {
            m = new HashMap<>();
            m.put("childName", your_item14);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item15 : item15) {
            m = new HashMap<>();
            m.put("childName", your_item15);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item16 : item16) {
            m = new HashMap<>();
            m.put("childName", your_item16);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item17 : item17) {
            m = new HashMap<>();
            m.put("childName", your_item17);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item18 : item18) {
            m = new HashMap<>();
            m.put("childName", your_item18);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item19 : item19) {
            m = new HashMap<>();
            m.put("childName", your_item19);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item20 : item20) {
            m = new HashMap<>();
            m.put("childName", your_item20);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item21 : item21) {
            m = new HashMap<>();
            m.put("childName", your_item21);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item22 : item22) {
            m = new HashMap<>();
            m.put("childName", your_item22);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item23 : item23) {
            m = new HashMap<>();
            m.put("childName", your_item23);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item24 : item24) {
            m = new HashMap<>();
            m.put("childName", your_item24);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item25 : item25) {
            m = new HashMap<>();
            m.put("childName", your_item25);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item26 : item26) {
            m = new HashMap<>();
            m.put("childName", your_item26);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item27 : item27) {
            m = new HashMap<>();
            m.put("childName", your_item27);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item28 : item28) {
            m = new HashMap<>();
            m.put("childName", your_item28);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item29 : item29) {
            m = new HashMap<>();
            m.put("childName", your_item29);
            childDataItem.add(m);
        }
        childData.add(childDataItem);
        childDataItem = new ArrayList<>();
        for (String your_item30 : item30) {
            m = new HashMap<>();
            m.put("childName", your_item30);
            childDataItem.add(m);

        }
        // After this add, childData has exactly 30 child lists, one per itemN array.
        childData.add(childDataItem);
        /*
         * Адаптер
         */
        adapter = new SimpleExpandableListAdapter(
                this,
                groupData,
                R.layout.litem,
                groupFrom,
                groupTo,
                childData,
                R.layout.citem,
                childFrom,
                childTo);

        expandableListView1 = findViewById(R.id.expandableListView1);
        // The adapter places groupName and childName into android.R.id.text1, so the litem and
        // citem layouts must each contain a TextView with that id.
        expandableListView1.setAdapter(adapter);


        // Private preferences file that holds the single adPersonal flag written by save().
        sp = getSharedPreferences("MY_SETTINGS", Context.MODE_PRIVATE);
        adPersonal = sp.getBoolean("adPersonal", false);
        // Initializes the Mobile Ads SDK with the application id before any AdRequest is built in
        // the load methods.
        MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        // The update runs asynchronously, so no ad is requested until one of these callbacks
        // fires. If the update fails, the failure callback does nothing and the banner stays
        // unloaded for this activity instance.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
                // Consent is only checked when the request location is in the EEA or is unknown.
                // In every other case the else branch loads personalized ads directly.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {

                    // A status already stored by the SDK is applied at once. Any other status,
                    // such as UNKNOWN, falls through to the consent form.
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        loadPersonalizedAds();

                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        loadNonPersonalizedAds();

                    } else {

                        // The consent form builder needs a privacy policy URL. If the URL fails to
                        // parse, the exception is printed and privacyUrl is still null when the
                        // builder runs.
                        URL privacyUrl = null;
                        try {
                            privacyUrl = new URL("https://policy.example/privacy");
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                        // The form offers both a personalized and a non-personalized option. It is
                        // built here and loaded below, and it is only shown from
                        // onConsentFormLoaded.
                        form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                                .withListener(new ConsentFormListener() {
                                    @Override
                                    public void onConsentFormLoaded() {
                                        // Showing from the loaded callback means the form appears
                                        // only after load() has finished fetching its content.
                                        form.show();

                                    }

                                    @Override
                                    public void onConsentFormOpened() {

                                    }

                                    @Override
                                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                                        // The status the user picked decides the ad type. Any
                                        // other outcome, including closing without a choice, loads
                                        // no ad.
                                        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                            loadNonPersonalizedAds();
                                        } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                                            loadPersonalizedAds();

                                        }

                                    }

                                    @Override
                                    public void onConsentFormError(String errorDescription) {

                                    }
                                })
                                .withPersonalizedAdsOption()
                                .withNonPersonalizedAdsOption()
                                .build();
                        // Starts loading the form asynchronously, and onConsentFormLoaded fires
                        // when it is ready.
                        form.load();

                    }


                } else {
                    // Outside the EEA, and when the location is known, no consent form is used and
                    // personalized ads are requested.
                    loadPersonalizedAds();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.

            }
        });
    }


    /**
     * Loads the banner with a default request that has no extras, attaches the resize listener,
     * then records and saves adPersonal = true so the choice is persisted straight away.
     */
    public void loadPersonalizedAds() {
        request = new AdRequest.Builder()
                .build();
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(request);
        setAdListener();
        adPersonal = true;
        save();
    }

    public void loadNonPersonalizedAds() {
        Bundle extras = new Bundle();
        // The AdMob adapter extras bundle with "npa" set to "1" marks this request as
        // non-personalized. The rest of the steps match loadPersonalizedAds, except that
        // adPersonal is saved as false.
        extras.putString("npa", "1");
        request = new AdRequest
                .Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(request);
        setAdListener();
        adPersonal = false;
        save();
    }

    /**
     * Replaces any earlier listener on mAdView. Both load methods call this right after loadAd, so
     * the resize happens when the current banner finishes loading.
     */
    public void setAdListener() {
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Reads the parent's height as it is laid out when the ad finishes loading. This
                // value is the total that gets split between the ad container and the banner.
                LinearLayout parentLayoutList = findViewById(R.id.main_parent);
                int parentHeight = parentLayoutList.getHeight();
                LinearLayout ad = findViewById(R.id.ad);
                // The cast requires the view with id ad to sit directly inside a LinearLayout,
                // because a view's layout params type is set by its parent.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ad.getLayoutParams();
                // The container gets the parent height minus one smart-banner height in pixels.
                // For example, a parent of 1800 px and a banner height of 150 px give 1650 px.
                params.height = parentHeight - AdSize.SMART_BANNER.getHeightInPixels(MainActivity.this);
                ad.setLayoutParams(params);
                // Applies the changed params so the new height takes effect on the next layout
                // pass.
                ad.requestLayout();
            }
        });

    }

    /**
     * Writes the current adPersonal value under the same key that onCreate reads. commit() writes
     * synchronously and returns only after the write finishes.
     */
    public void save() {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("adPersonal", adPersonal);
        editor.commit();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause, stop and destroy keeps the stored flag equal to the last value set by a
        // load method.
        save();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the save from onPause, so the stored flag is still up to date when the activity
        // stops.
        save();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Final save before the activity is destroyed. The next onCreate reads this value as its
        // starting adPersonal.
        save();
    }

    /**
     * Has the View parameter signature used by android:onClick handlers. It collapses every group
     * index from 0 up to the adapter's group count, which is the number of entries in "list".
     */
    public void close(View view) {
        for (int i = 0; i < adapter.getGroupCount(); i++)
            expandableListView1.collapseGroup(i);
    }

    /**
     * Counterpart of close(): it expands each group in the same index range, so every child row
     * becomes visible.
     */
    public void open(View view) {
        for (int i = 0; i < adapter.getGroupCount(); i++)
            expandableListView1.expandGroup(i);

    }
    
}
