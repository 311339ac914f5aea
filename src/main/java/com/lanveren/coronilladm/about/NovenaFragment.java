/*
 * Shows the novena as a ten-page swipeable pager: page 0 is an introduction with an image, and
 * pages 1 to 9 each hold one day's texts. onCreateView starts the background load, fills
 * dayLayoutIds, draws the row of page buttons, and then connects the adapter and the page-change
 * listener. The length of dayLayoutIds sets the page count for both getCount and updateDots.
 * Tapping a page button moves the pager, and the pager's selection callback calls updateDots,
 * which rebuilds the whole row with the new page highlighted.
 */
package com.lanveren.coronilladm.about;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.locale.ZoomOutPageTransformer;

public class NovenaFragment extends android.support.v4.app.Fragment {
    /**
     * Package-visible so DotClickListener can call setCurrentItem on it.
     */
    ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Package-visible because NovenaBackgroundTarget sets its background once Glide delivers the
     * bitmap.
     */
    LinearLayout backgroundLayout;
    /**
     * Replaced by a new array on every updateDots call, one button for each entry in dayLayoutIds.
     */
    private Button[] dotButtons;
    /**
     * Layout resource for each page: index 0 is the introduction layout and indexes 1 to 9 share
     * the day layout. Its length, 10, is the page count.
     */
    private int[] dayLayoutIds;

    private View rootView;
    private NovenaPagerAdapter pagerAdapter;

    /**
     * Created once per fragment instance, so the same listener object is added to each new
     * ViewPager that onCreateView inflates.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new NovenaPageChangeListener(this);

    // Rebuilds the day buttons and highlights the one for the current page
    void updateDots(int currentPage) {
        // The row is cleared and refilled rather than restyled, so only the button for currentPage
        // ends up highlighted.
        dotButtons = new Button[dayLayoutIds.length];
        int[] activeDot = getResources()
                .getIntArray(R.array.array_dot_active);
        int[] inactiveDot = getResources()
                .getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();

        for(int i = 0; i < dotButtons.length; i++){
            dotButtons[i] = new Button(getContext());
            // Page 0 is labelled "..." and page i is labelled i, which matches the day number
            // getDayStrings uses for that position.
            if(i == 0) {
                dotButtons[i].setText("...");
            } else {
                dotButtons[i].setText(Integer.toString(i));
            }
            // getDimension already returns device pixels, so the text size is given in
            // COMPLEX_UNIT_PX.
            dotButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen._10ssp));
            dotButtons[i].setTextColor(getResources().getColor(android.R.color.black));

            // applyDimension with COMPLEX_UNIT_PX returns the pixel value unchanged, so each size
            // is the dimension truncated to an int; for example 45.9 px becomes 45.
            int sizeButton = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen._30sdp), getResources().getDisplayMetrics());
            int sizeHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen._32sdp), getResources().getDisplayMetrics());
            int paddingButton = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen._5sdp), getResources().getDisplayMetrics());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeButton, sizeHeight);

            params.bottomMargin = paddingButton;
            params.topMargin = paddingButton;

            dotButtons[i].setLayoutParams(params);
            dotButtons[i].setBackgroundResource(R.drawable.buttonsineventtransparent);
            // Each listener carries its own index, so tapping the button labelled 3 moves the
            // pager to page 3.
            dotButtons[i].setOnClickListener(new DotClickListener(this, i));

            dotsLayout.addView(dotButtons[i]);
        }

        // currentPage must be a valid index: 0 from onCreateView, or the position the pager
        // reports on selection.
        if(dotButtons.length > 0)
        {
            dotButtons[currentPage].setTextColor(getResources().getColor(R.color.colorWhite));
            dotButtons[currentPage].setBackgroundResource(R.drawable.buttonsineventguide);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_novena, container, false);
        viewPager = rootView.findViewById(R.id.view_pager);
        dotsLayout = rootView.findViewById(R.id.layoutDots);
        backgroundLayout = rootView.findViewById(R.id.Lvbackgroud);
        NovenaBackgroundTarget target = new NovenaBackgroundTarget(this);
        // The load runs asynchronously into the target, which writes to backgroundLayout; that
        // field is assigned on the line above.
        Glide.with(getContext())
                .load(R.drawable.background_cdm_01)
                .asBitmap()
                .into(target);

        // Must be filled before updateDots and setAdapter, because both read its length.
        dayLayoutIds = new int[]{
                R.layout.row_fragment_novena_init,
                R.layout.row_fragment_novena,
                R.layout.row_fragment_novena,
                R.layout.row_fragment_novena,
                R.layout.row_fragment_novena,
                R.layout.row_fragment_novena,
                R.layout.row_fragment_novena,
                R.layout.row_fragment_novena,
                R.layout.row_fragment_novena,
                R.layout.row_fragment_novena
        };

        // Draws the row with page 0 highlighted, matching the pager's starting page.
        updateDots(0);
        pagerAdapter = new NovenaPagerAdapter();
        // The true argument makes ViewPager draw its pages in reverse drawing order while the
        // transformer is applied.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setAdapter(pagerAdapter);
        // The listener calls updateDots on each selection, so swipes keep the button row in step
        // just as taps do.
        viewPager.addOnPageChangeListener(pageChangeListener);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getActivity().setTitle(getContext().getString(R.string.textNovena));
    }


    /**
     * Pager adapter that inflates one page per novena day.
     */
    class NovenaPagerAdapter extends android.support.v4.view.PagerAdapter {
        // Fragment that owns this adapter
        final NovenaFragment owner = NovenaFragment.this;
        /**
         * Fetched again from the activity on every instantiateItem call.
         */
        private LayoutInflater inflater;

        NovenaPagerAdapter(){
            super();
        }

        /**
         * Returns the title, the Jesus text and the Faustina prayer for days 1 to 9 in slots 0, 1
         * and 2. Any other day, including 0, leaves all three slots null.
         */
        private String[] getDayStrings(int day){
            String[] res = new String[3];
            switch (day){
                case 1:
                    res[0] = NovenaFragment.this.getString(R.string.textNovenaFirstDay);
                    res[1] = NovenaFragment.this.getString(R.string.textNovenaFirstDayJesus);
                    res[2] = NovenaFragment.this.getString(R.string.textNovenaFirstDayFaustinaPrayer);
                    break;
                case 2:
                    res[0] = NovenaFragment.this.getString(R.string.textNovenaSecondDay);
                    res[1] = NovenaFragment.this.getString(R.string.textNovenaSecondDayJesus);
                    res[2] = NovenaFragment.this.getString(R.string.textNovenaSecondDayFaustinaPrayer);
                    break;
                case 3:
                    res[0] = NovenaFragment.this.getString(R.string.textNovenoThirdDay);
                    res[1] = NovenaFragment.this.getString(R.string.textNovenaThirdDayJesus);
                    res[2] = NovenaFragment.this.getString(R.string.textNovenaThirdDayFaustinaPrayer);
                    break;
                case 4:
                    res[0] = NovenaFragment.this.getString(R.string.textNonevaFourthDay);
                    res[1] = NovenaFragment.this.getString(R.string.textNovenaFourthDayJesus);
                    res[2] = NovenaFragment.this.getString(R.string.textNovenaFourthDayFaustinaPrayer);
                    break;
                case 5:
                    res[0] = NovenaFragment.this.getString(R.string.textNovenaFifthDay);
                    res[1] = NovenaFragment.this.getString(R.string.textNovenaFiftDayJesus);
                    res[2] = NovenaFragment.this.getString(R.string.textNovenaFiftDayFaustinaPrayer);
                    break;
                case 6:
                    res[0] = NovenaFragment.this.getString(R.string.textNovenaSixthDay);
                    res[1] = NovenaFragment.this.getString(R.string.textNovenaSixthDayJesus);
                    res[2] = NovenaFragment.this.getString(R.string.textNovenaSixthDayFaustinaPrayer);
                    break;
                case 7:
                    res[0] = NovenaFragment.this.getString(R.string.textNovenaSeventhDay);
                    res[1] = NovenaFragment.this.getString(R.string.textNovenaSeventhDayJesus);
                    res[2] = NovenaFragment.this.getString(R.string.textNovenaSeventhDayFaustinaPrayer);
                    break;
                case 8:
                    res[0] = NovenaFragment.this.getString(R.string.textNovenaEighthDay);
                    res[1] = NovenaFragment.this.getString(R.string.textNovenaEighthhDayJesus);
                    res[2] = NovenaFragment.this.getString(R.string.textNovenaEighthDayFaustinaPrayer);
                    break;
                case 9:
                    res[0] = NovenaFragment.this.getString(R.string.textNovenaNinthDay);
                    res[1] = NovenaFragment.this.getString(R.string.textNovenaNintDayJesus);
                    res[2] = NovenaFragment.this.getString(R.string.textNovenaNintDayFaustinaPrayer);
                    break;
                default:
                    break;
            }

            return res;
        }
        @Override
        public int getCount() {
            // Ten pages, the length of dayLayoutIds.
            return NovenaFragment.this.dayLayoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            this.inflater = (LayoutInflater) NovenaFragment.this.getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without attaching; addView below adds it to the container, and destroyItem
            // removes the same view.
            View view = this.inflater.inflate(dayLayoutIds[position], container, false);
            // The introduction page loads its image with Glide straight into the ImageView and
            // sets two concatenated string resources parsed as HTML.
            if(position == 0){
                TextView tvJesusDayContent = view.findViewById(R.id.tvJesusDayContent);
                ImageView jesusMisericorida = view.findViewById(R.id.iwImageCentral);
                Glide.with(NovenaFragment.this.getContext())
                        .load(R.drawable.jesusmisericordia)
                        .into(jesusMisericorida);
                StringBuilder textBuilder = new StringBuilder();

                textBuilder.append(NovenaFragment.this.getString(R.string.textPrayer796)).append(NovenaFragment.this.getString(R.string.textNovenaContent));

                tvJesusDayContent.setText(Html.fromHtml(textBuilder.toString()));
            } else if (position >= 1 && position <= 9){
                TextView tvDay = view.findViewById(R.id.tvDay);
                TextView tvJesusDayContent = view.findViewById(R.id.tvJesusDayContent);
                TextView tvFaustinaDayContent = view.findViewById(R.id.tvFaustinaDayContent);
                Button bComenzar = view.findViewById(R.id.bComenzar);

                String[] dayStrings = getDayStrings(position);

                tvDay.setText(dayStrings[0]);
                tvJesusDayContent.setText(Html.fromHtml(dayStrings[1]));
                tvFaustinaDayContent.setText(Html.fromHtml(dayStrings[2]));
                // The label is textStart, a space, and the app name, parsed as HTML. The listener
                // gets this adapter so it can reach the owning fragment's activity.
                bComenzar.setText(Html.fromHtml(NovenaFragment.this.getString(R.string.textStart) + " " + NovenaFragment.this.getString(R.string.app_name)));
                bComenzar.setOnClickListener(new OpenHomeListener(this));
            }

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view that instantiateItem returned for this position.
            View view = (View) object;
            container.removeView(view);
        }
    }
}
