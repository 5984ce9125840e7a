/*
 * Shows the promoted apps that AppWallState reports as not installed and opens the store page for
 * the entry the user taps. onCreate sets the layout before loadApps, because loadApps looks up the
 * list view inside that layout. Opening the screen stores both app wall button preferences as off,
 * so the button loses its badge and animation on its next refresh. The list, the adapter and the
 * click handler all share one list, so a clicked position indexes it directly. onDestroy releases
 * the adapter and empties the list.
 */
package com.torridex.commonlib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torridex.commonlib.CommonDrawables;
import com.torridex.commonlib.IdResources;
import com.torridex.commonlib.LayoutResources;
import com.torridex.commonlib.StringResources;

import java.util.ArrayList;
import java.util.List;

public class AppWallListActivity extends Activity implements AdapterView.OnItemClickListener, AppWallListener {

    private AppWallAdapter adapter = null;
    private List apps;
    private ListView listView;

    /**
     * Entries are added in a fixed order, and each is added only when its AppWallState flag is
     * false. The flags must therefore be refreshed beforehand for the list to be accurate. If all
     * six apps are installed, the list is empty.
     */
    private void loadApps(){
        listView = (ListView)findViewById(IdResources.list_apps);
        apps = new ArrayList<AppWallItem>();

        // The video entry also needs API level 18 or higher. On API 17 it is never listed, even
        // when the app is missing.
        if(!AppWallState.videoEditorInstalled && Build.VERSION.SDK_INT >= 18) {
            // The store link is the market scheme plus the package id. Tapping the entry later
            // passes it to an ACTION_VIEW intent.
            AppWallItem item = new AppWallItem(
                    CommonDrawables.common_logo_honeyvideo,
                    getString(StringResources.common_appwall_honey_video),
                    getString(StringResources.common_appwall_honey_video_description),
                    "market://details?id=" + "com.videocreator.videofilters.cameraeffect");
            apps.add(item);
        }

        if(!AppWallState.voiceRecorderInstalled){
            AppWallItem item = new AppWallItem(
                    CommonDrawables.common_logo_voicerecorder,
                    getString(StringResources.common_appwall_voice_recorder),
                    getString(StringResources.common_appwall_voice_recorder_description),
                    "market://details?id=" + "com.audiorecorder.easyvoicerecorder.audiovoicerecorder");
            apps.add(item);
        }

        if(!AppWallState.eyeCareInstalled){
            AppWallItem item = new AppWallItem(
                    CommonDrawables.common_logo_eyeprotection,
                    getString(StringResources.common_appwall_eye_protection),
                    getString(StringResources.common_appwall_eye_protection_description),
                    "market://details?id=" + "com.bluelightfilter.bluelightmode.eyecare");
            apps.add(item);
        }

        if(!AppWallState.cleanerInstalled){
            AppWallItem item = new AppWallItem(
                    CommonDrawables.common_logo_cleaner,
                    getString(StringResources.common_appwall_cleaner),
                    getString(StringResources.common_appwall_cleaner_description),
                    "market://details?id=" + "com.cleanphone.cleanermastercache");
            apps.add(item);
        }

        if(!AppWallState.callRecorderInstalled){
            AppWallItem item = new AppWallItem(
                    CommonDrawables.common_logo_callrecorder,
                    getString(StringResources.common_appwall_call_recorder),
                    getString(StringResources.common_appwall_call_recorder_description),
                    "market://details?id=" + "com.automaticcallrecorder.autocallrecorder.phonerecorder");
            apps.add(item);
        }

        if(!AppWallState.ringtoneMakerInstalled){
            AppWallItem item = new AppWallItem(
                    CommonDrawables.common_logo_ringtonemaker,
                    getString(StringResources.common_appwall_ringtone_maker),
                    getString(StringResources.common_appwall_ringtone_maker_description),
                    "market://details?id=" + "com.musicringtone.makeringtones.createringtones");
            apps.add(item);
        }

        // This activity serves as both the listener and the context. The adapter receives the same
        // list object, so row positions match indexes in apps.
        adapter = new AppWallAdapter(this, this, apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Seeing the wall counts as acknowledging it: both preferences are stored as false. The
        // next refreshInstallState or updateCornerIcon then shows the plain icon without the
        // pulse.
        AppWallState.setFlickerUpdateEnabled(this, false);
        AppWallState.setCornerIconEnabled(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.common_app_wall_list);

        loadApps();
    }

    @Override
    protected Dialog onCreateDialog(final int id){
        return null;
    }

    @Override
    protected void onDestroy(){
        // The adapter is released first so it drops its context and list references. The null
        // checks cover a destroy that happens before loadApps assigned these fields.
        if(adapter != null){
            adapter.release();
            adapter = null;
        }
        if(apps != null){
            apps.clear();
            apps = null;
        }
        listView = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View itemView, int position, long row_id){
        // After onDestroy nulls apps, a late click does nothing. Otherwise the position maps
        // straight to the item, because the adapter shows this list in the same order.
        if(apps != null){
            AppWallItem item = (AppWallItem)apps.get(position);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
            startActivity(intent);
        }
    }
}
