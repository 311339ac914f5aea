/*
 * Introductory tour shown as a ViewPager of four pages, with a row of bullet dots marking the
 * current page. The inner adapter inflates pages on demand. The first page is a welcome layout
 * with an animated swipe hint, and the other three share one layout that differs only in image and
 * text. Page changes go to a listener object holding this activity, and the skip and next buttons
 * get their own listener objects; goToNextPage, finishTour and updateDots are package-private,
 * within their reach. Finishing records that the tour was seen and opens the content screen.
 */
package com.lanveren.coronilladm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.locale.LocaleHelper;
import com.lanveren.coronilladm.preferences.AppPreferences;

public class InitTourActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    TextView skipButton;
    TextView nextButton;
    int[] layoutIds;
    private TextView[] dots;
    private LinearLayout dotsLayout;
    private ViewPager viewPager;
    private TourPagerAdapter pagerAdapter;
    private AnimationDrawable swipeAnimation = null;
    /**
     * Built with the field, before onCreate, and registered on the pager once the adapter is set.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new TourPageChangeListener(this);


    /**
     * Stores the tour flag in the main preferences before leaving, then starts the content screen
     * and finishes so that Back does not return to the tour.
     */
    final void finishTour() {
        final AppPreferences prefs = new AppPreferences(getApplicationContext());
        //saves tour state
        prefs.openMainPrefs();
        AppPreferences.putBoolean(
                prefs.getPreferences(),
                "pref_key_tour_guide", true);
        //go to the content screen
        startActivity(new Intent(getApplicationContext(), CoronillaContentActivity.class));
        finish();
    }

    /**
     * With four pages, Next on page 2 moves to page 3. On page 3 the next index is 4, which is not
     * below layoutIds.length, so the tour finishes instead.
     */
    final void goToNextPage() {
        int nextPage = getPageAt(1);
        if (nextPage < layoutIds.length) {
            viewPager.setCurrentItem(nextPage);
        } else {
            finishTour();
        }
    }

    /**
     * Offset from the current page; an index of 1 gives the following page.
     */
    private int getPageAt(int index) {
        return viewPager.getCurrentItem() + index;
    }

    /**
     * Sets the page layouts and draws the dots for the first page
     */
    private void setupPages() {
        // Position 0 uses the welcome layout and positions 1 to 3 share the tour layout. getCount
        // and instantiateItem both read this array, so it must be set before the adapter is
        // attached.
        layoutIds = new int[]{
                R.layout.row_fragment_welcome,
                R.layout.row_fragment_init_tour,
                R.layout.row_fragment_init_tour,
                R.layout.row_fragment_init_tour,};
        // Page 0's dots are drawn here because the page-change listener only reports later moves.
        updateDots(0);
    }

    /**
     * Rebuilds the whole dot row on each call. Both color arrays are indexed by page, so each
     * needs at least layoutIds.length entries. For position 2, every dot takes inactive color [2],
     * then dot 2 is switched to active color [2].
     */
    void updateDots(int position) {
        dots = new TextView[layoutIds.length];
        final int[] activeDots = getResources().getIntArray(R.array.array_dot_active);
        final int[] inactiveDots = getResources().getIntArray(R.array.array_dot_inactive);

        // Clearing first keeps exactly one dot per page across repeated calls.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getApplicationContext());
            //Html.fromHtml("&#8226;") there are three signs &bull; or &middot; or &#8226;
            dots[i].setText(Html.fromHtml("&#8226;"));
            //size
            dots[i].setTextSize(35);
            dots[i].setTextColor(inactiveDots[position]);
            dotsLayout.addView(dots[i]);
        }
        //avoid arrayOutOfBoundException
        if (dots.length > 0) {
            dots[position].setTextColor(activeDots[position]);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                goToNextPage();
                break;
            case R.id.btn_skip:
                finishTour();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_init_tour);

        //initializations
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);
        //set up pages
        setupPages();

        pagerAdapter = new TourPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipButton.setOnClickListener(new TourSkipClickListener(this));
        nextButton.setOnClickListener(new TourNextClickListener(this));
    }

    class TourPagerAdapter extends android.support.v4.view.PagerAdapter {

        private LayoutInflater inflater;
        int[] activeDotColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveDotColors = getResources().getIntArray(R.array.array_dot_inactive);
        final Handler handler = new Handler();

        /**
         * Starts the swipe_right view animation on the given image, loading it through the
         * application context.
         */
        private void animateSwipe(ImageView imageView) {
            Animation swipeAnimation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.swipe_right);
            imageView.startAnimation(swipeAnimation);
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        /**
         * An identity check is enough here.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // An identity check is enough because instantiateItem returns the same view it
            // added.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is looked up again on every call. attachToRoot is false because the
            // view is added to the container explicitly below.
            inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(layoutIds[position], container, false);

            // Both page kinds load this same background image into their layout through a Glide
            // target.
            final Integer drawableId = R.drawable.background_cdm_02;

            // The welcome page animates the view with id iwRight, held in the variable
            // iwInvisible.
            if (position == 0) {//welcome page
                ImageView iwInvisible = view.findViewById(R.id.iwRight);
                ImageView iwVisible = view.findViewById(R.id.iwLeft);
                //loads the page background into the layout
                ConstraintLayout linearBackground = view.findViewById(R.id.LvContentColor);
                TourBackgroundTarget target = new TourBackgroundTarget(this, linearBackground);
                Glide.with(getApplicationContext())
                        .load(drawableId).asBitmap().into(target);
                //here we animate the second advice
                animateSwipe(iwInvisible);
            } else if (position >= 1) {//tour pages
                ImageView iwTourImage = view.findViewById(R.id.iwImage);
                TextView tvTourTitle = view.findViewById(R.id.tvTitle);
                TextView tvTourSubtitle = view.findViewById(R.id.tvSubTitle);
                //loads the page background into the layout
                ConstraintLayout linearBackground = view.findViewById(R.id.LvContentColor);
                TourSecondBackgroundTarget target = new TourSecondBackgroundTarget(this, linearBackground);
                Glide.with(getApplicationContext())
                        .load(drawableId).asBitmap().into(target);
                // Each tour page picks its image and texts by position; any other position keeps
                // the layout's defaults.
                if (position == 1) {
                    Glide.with(getApplicationContext())
                            .load(R.drawable.tour_page_1_2).into(iwTourImage);
                    tvTourTitle.setText(R.string.textShowDialogPrayer);
                    tvTourSubtitle.setText(R.string.textShowDialogPrayerSummary);
                } else if (position == 2) {
                    Glide.with(getApplicationContext())
                            .load(R.drawable.tour_page_1_4).into(iwTourImage);
                    tvTourTitle.setText(R.string.textTouchPanelAudio);
                    tvTourSubtitle.setText(R.string.textTouchPanelAudioSummary);
                } else if (position == 3) {
                    Glide.with(getApplicationContext())
                            .load(R.drawable.tour_page_1_6).into(iwTourImage);
                    tvTourTitle.setText(R.string.textShowListPrayers);
                    tvTourSubtitle.setText(R.string.textShowListPrayersSummary);
                }
            }


            // Adding the view and returning that same view as the key is what lets
            // isViewFromObject compare by identity and destroyItem remove it by cast.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
