/*
 * Main screen: a side drawer whose menu either swaps the fragment in content_frame or runs side
 * actions such as the other-apps dialog, a feedback mail, a share chooser or closing the activity.
 * loadFragment, selectSettingsFragment and selectHomeFragment each replace the fragment, check the
 * matching menu item, set the toolbar title and store the item in currentMenuItem, which
 * onBackPressed compares with the first menu item. onCreate wires the toolbar, drawer toggle and
 * listeners, and only on a fresh start loads the first screen and may show the rating prompt.
 * rateDialog holds the last dialog shown, and onDestroy dismisses it.
 */
package com.lanveren.coronilladm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveren.coronilladm.about.AboutFragment;
import com.lanveren.coronilladm.about.ModePrayingFragment;
import com.lanveren.coronilladm.about.NovenaFragment;
import com.lanveren.coronilladm.about.PrayerFragment;
import com.lanveren.coronilladm.about.PromiseFragment;
import com.lanveren.coronilladm.about.SettingsFragment;
import com.lanveren.coronilladm.about.StartFragment;
import com.lanveren.coronilladm.about.WorksFragment;
import com.lanveren.coronilladm.adapter.OtherAppsAdapter;
import com.lanveren.coronilladm.locale.LocaleHelper;
import com.lanveren.coronilladm.locale.RatingPrompt;
import com.lanveren.coronilladm.model.OtherAppItem;
import com.lanveren.coronilladm.model.ShareIntents;
import com.lanveren.coronilladm.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class NavegationDrawerCoronilla extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        android.support.v4.app.FragmentManager.OnBackStackChangedListener {

    /**
     * Reassigned on each loadFragment call; the select methods and onCreate fetch the support
     * manager directly instead of using this field.
     */
    private android.support.v4.app.FragmentManager fragmentManager;
    /** Diálogo abierto actualmente; se cierra en onDestroy. */
    AlertDialog rateDialog = null;
    /**
     * Assigned in onCreate and read by onBackPressed, onRestoreInstanceState and both select
     * methods, so those depend on onCreate having run first.
     */
    private NavigationView navigationView = null;
    /**
     * Set by every path that replaces the content fragment, and from the restored checked item
     * when the system rebuilds the screen.
     */
    private MenuItem currentMenuItem = null;

 /**
  * Picks a fragment class from the item id, creates the fragment by reflection and replaces
  * whatever is in content_frame, then checks the item, shows its title on the toolbar and records
  * it in currentMenuItem. commit() only schedules the replacement to run later on the main thread,
  * so the fragment is not yet in place when this method returns.
  */
 private void loadFragment(MenuItem item){
     android.support.v4.app.Fragment fragment;
     Class clazz;
     int itemId = item.getItemId();
     switch(itemId) {
         // default shares the nav_start branch, so an id with no case of its own, for example one
         // reached through getItem(index) in onCreate, loads StartFragment.
         default:
         case R.id.nav_start:
             clazz = StartFragment.class;
             break;
         case R.id.nav_prayer:
             clazz = PrayerFragment.class;
             break;
         case R.id.nav_novena:
             clazz = NovenaFragment.class;
             break;
         case R.id.nav_settings:
             clazz = SettingsFragment.class;
             break;
         case R.id.nav_ben:
             clazz = PromiseFragment.class;
             break;
         case R.id.nav_work:
             clazz = WorksFragment.class;
             break;
         case R.id.nav_about:
             clazz = AboutFragment.class;
             break;
         case R.id.nav_mode_prayer:
             clazz = ModePrayingFragment.class;
             break;
     }
     try {
         // newInstance works only for a fragment class with an accessible no-argument constructor;
         // the raw Class type is why the cast is needed.
         fragment = (android.support.v4.app.Fragment) clazz.newInstance();
     } catch (Exception e) {
         e.printStackTrace();
         fragment = null;
     }
     fragmentManager = getSupportFragmentManager();
     // Ponemos el fragmento en content_frame
     FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
     fragmentTransaction.replace(R.id.content_frame, fragment);
     // Hacemos efectivos los cambios
     fragmentTransaction.commit();
     // Mostramos que elemento del navigationView está seleccionado.
     item.setChecked(true);
     // Mostramos en el título del toolbar el nombre de la opción seleccionada del menú lateral
     getSupportActionBar().setTitle(item.getTitle());
     currentMenuItem = item;
 }

    /**
     * Eight fragment ids go to loadFragment; the other handled ids open the other-apps dialog,
     * finish the activity, start feedback or offer sharing, and any other id does nothing here.
     * Returning true tells NavigationView to show the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch(id){
            case R.id.nav_about:
            case R.id.nav_mode_prayer:
            case R.id.nav_novena:
            case R.id.nav_prayer:
            case R.id.nav_settings:
            case R.id.nav_ben:
            case R.id.nav_start:
            case R.id.nav_work:
                loadFragment(item);
                break;
            case R.id.nav_application:
                showOtherAppsDialog();
                break;
            case R.id.nav_exit:
                finish();
                break;
             case R.id.nav_feedback:
                 sendFeedback();
                 break;
             case R.id.nav_share:
                 // The chooser opens only when at least one activity resolves the share intent;
                 // otherwise a short textNoFoundIntent toast is shown.
                 Intent shareIntents = ShareIntents.create(this);
                 if (canResolveIntent(shareIntents)) {
                     // Si se puede resolver
                     startActivity(Intent.createChooser(shareIntents,
                             getResources().getString(R.string.textShare)));
                 } else {
                     Toast.makeText(getApplicationContext(),
                             getString(R.string.textNoFoundIntent), Toast.LENGTH_SHORT).show();
                 }
                 break;
        }

        // The drawer is closed in every branch, including nav_exit after finish(), so it is never
        // left open.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the ones
     * startActivity can reach; an empty result means nothing can handle the intent.
     */
    private boolean canResolveIntent(Intent intent){
        List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    /**
     * Inflates the other-apps layout, fills its RecyclerView from buildOtherApps through
     * OtherAppsAdapter, gives the close icon a DismissListener for this activity, and shows the
     * layout in an AlertDialog. The dialog is stored in rateDialog, so it replaces any earlier
     * reference there and onDestroy dismisses it.
     */
    private void showOtherAppsDialog(){
        View dialogView = View.inflate(this, R.layout.dialog_others_app, null);
        final ImageView ivCloseButton = dialogView.findViewById(R.id.iwCloseButton);
        RecyclerView recyclerView = (RecyclerView)dialogView.findViewById(R.id.rvOthersApp);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // This second manager replaces the horizontal one set just above; a LinearLayoutManager
        // built with only a context lays out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        OtherAppsAdapter adapter = new OtherAppsAdapter(this, buildOtherApps());
        recyclerView.setAdapter(adapter);
        ivCloseButton.setOnClickListener(new DismissListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        rateDialog = builder.create();
        rateDialog.show();
        // Sizing happens after show(): the window's current attributes are copied so only width
        // and height change, to full width and just tall enough for the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = rateDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }


    /**
     * Builds an ACTION_SEND message to a fixed feedback address, with a subject that joins
     * app_name and textFeedback with a space, so names A and B give "A B". A chooser starts only
     * when some activity resolves the intent; otherwise a toast is shown.
     */
    private void sendFeedback() {
        Intent feedback = new Intent(Intent.ACTION_SEND);
        feedback.setType("text/email");

        feedback.putExtra(Intent.EXTRA_EMAIL, new String[]{
                "feedback@mail.example"});

        feedback.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.textFeedback));

        if (canResolveIntent(feedback)) {
            startActivity(Intent.createChooser(feedback,
                    getResources().getString(R.string.textFeedback)));
        } else {
            Toast.makeText(getApplicationContext(), 
                    getString(R.string.textNoFoundIntent), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a list holding one OtherAppItem built from the other_rosario_app title, subtitle and
     * drawable; add(0, ...) on the empty list acts as a plain append.
     */
    private ArrayList<OtherAppItem> buildOtherApps(){
        ArrayList<OtherAppItem> apps = new ArrayList<>();
        OtherAppItem app1 = new OtherAppItem(getString(R.string.other_rosario_app), getString(R.string.other_rosario_app_sub),
                R.drawable.santo_rosario_app);
        apps.add(0, app1);
        return apps;
    }

    /**
     * Shows the rating prompt only when RatingPrompt.shouldShowRateDialog allows it. The checkbox
     * starts from pref_key_dont_rate_again, which is false when unset, and the checkbox, close
     * icon, later button and rate button each get a listener that shares this AppPreferences.
     * Touching outside cannot close the dialog, so it ends through those controls or through back.
     */
    private void showRateDialog(){
        AppPreferences appPreferences = new AppPreferences(getApplicationContext());
        // Opened before anything reads getPreferences, because the checkbox preset and all four
        // listeners use this same instance.
        appPreferences.openMainPrefs();
        if (RatingPrompt.shouldShowRateDialog(getApplicationContext())) {
            View rateDialogView = View.inflate(this, R.layout.dialog_rate, null);
            TextView textView = (TextView) rateDialogView.findViewById(R.id.tvRestoreSummary);
            final ImageView ivCloseButton = rateDialogView.findViewById(R.id.iwCloseButton);
            final CheckBox checkBox = (CheckBox) rateDialogView.findViewById(R.id.checkRate);
            boolean value = appPreferences.getPreferences().getBoolean("pref_key_dont_rate_again", false);
            checkBox.setChecked(value);
            Button bLater = (Button) rateDialogView.findViewById(R.id.bCancel);
            Button bRate = (Button) rateDialogView.findViewById(R.id.bRate);
            checkBox.setOnCheckedChangeListener(new RateCheckChangeListener(this, appPreferences));
            ivCloseButton.setOnClickListener(new RateCloseClickListener(this, appPreferences));
            bLater.setOnClickListener(new RateCancelClickListener(this, appPreferences));
            bRate.setOnClickListener(new RateAppListener(this, appPreferences));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(rateDialogView);
            rateDialog = builder.create();
            rateDialog.setCanceledOnTouchOutside(false);
            rateDialog.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = rateDialog.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context passes through LocaleHelper.applySavedLanguage before the activity
        // attaches it, so later resource lookups here use the returned context.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    /**
     * Back first closes an open drawer. Otherwise it leaves as usual when on the first menu item,
     * and loads the first item's fragment when on any other item. For example, from the settings
     * screen one back shows the first screen and a second back leaves. currentMenuItem must
     * already be set by a loading method or by onRestoreInstanceState.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if(currentMenuItem.equals(navigationView.getMenu().getItem(0))){
            super.onBackPressed();
        }else {
            loadFragment(navigationView.getMenu().getItem(0));
        }
    }

    /**
     * Only prints the back-stack entry count to standard output and changes no state.
     */
    @Override
    public void onBackStackChanged()
    {
        int count = getFragmentManager().getBackStackEntryCount();

        System.out.println("PROBANDO backStackEntryCount: "+count );
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * After recreation onCreate skips loadFragment, so currentMenuItem and the toolbar title are
     * rebuilt here from the item that NavigationView restored as checked.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentMenuItem = navigationView.getCheckedItem();
        getSupportActionBar().setTitle(currentMenuItem.getTitle());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("CREATE VIEW");
        setContentView(R.layout.activity_navegation_drawer_coronilla);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this,drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle follows drawer slides as a listener, and syncState sets its icon to match
        // whether the drawer is open now.
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // On recreation the fragment manager brings back the shown fragment itself, and loading
        // here as well would replace it.
        if (savedInstanceState == null) {
            int itemIndex = 0;
            // A true LanguageChange extra opens menu index 6, the index selectSettingsFragment
            // checks, instead of index 0; a missing extra counts as false.
            if(getIntent().getExtras() != null && getIntent().getExtras().getBoolean("LanguageChange")){
                itemIndex = 6;
            }
            loadFragment(navigationView.getMenu().getItem(itemIndex));
            // Only on first creation too, so a recreation is not counted as another launch.
            showRateDialog();
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing the last dialog shown keeps its window from outliving the activity; null
        // means no dialog was shown this time.
        if(rateDialog != null){
            rateDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("PAUSE VIEW");
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("RESUMEN VIEW");
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("START VIEW");
    }

    /**
     * Lets other code show SettingsFragment using the same steps as loadFragment, with the class
     * fixed and menu index 6 checked, so the menu, title and currentMenuItem match the screen. If
     * the menu order changes, index 6 must change both here and in onCreate.
     */
    public final void selectSettingsFragment(){
        android.support.v4.app.Fragment fragment;
        try {
            fragment = SettingsFragment.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        // Ponemos el fragmento en content_frame
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        // Hacemos efectivos los cambios
        fragmentTransaction.commit();
        // Mostramos que elemento del navigationView está seleccionado.
        MenuItem item = navigationView.getMenu().getItem(6);
        item.setChecked(true);
        // Mostramos en el título del toolbar el nombre de la opción seleccionada del menú lateral
        getSupportActionBar().setTitle(item.getTitle());
        currentMenuItem = item;
    }

    /**
     * Same steps for StartFragment and menu index 0, the item onBackPressed treats as the one to
     * leave from.
     */
    public final void selectHomeFragment(){
        android.support.v4.app.Fragment fragment;
        try {
            fragment = StartFragment.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        // Ponemos el fragmento en content_frame
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        // Hacemos efectivos los cambios
        fragmentTransaction.commit();
        // Mostramos que elemento del navigationView está seleccionado.
        MenuItem item = navigationView.getMenu().getItem(0);
        item.setChecked(true);
        // Mostramos en el título del toolbar el nombre de la opción seleccionada del menú lateral
        getSupportActionBar().setTitle(item.getTitle());
        currentMenuItem = item;
    }
}
