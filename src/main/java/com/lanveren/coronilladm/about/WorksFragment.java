/*
 * Shows the list of corporal and spiritual works over a background image loaded by Glide and opens
 * a popup with a work's details when a row is tapped. onCreateView builds a fixed 16-entry array
 * (a header at 0, corporal works at 1-7, a header at 8, spiritual works at 9-15) and hands it to
 * WorksAdapter, which draws rows by those same positions. onItemClick relies on that layout to
 * cast adapter items, then passes the row's title and the item's content to showDetail. The
 * background reaches the screen through DivineMercyBackgroundTarget, which writes into
 * backgroundLayout.
 */
package com.lanveren.coronilladm.about;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.adapter.WorksAdapter;
import com.lanveren.coronilladm.model.CorporalItem;
import com.lanveren.coronilladm.model.NamedText;
import com.lanveren.coronilladm.model.SpiritualItem;

public class WorksFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Written in onCreateView and read by DivineMercyBackgroundTarget when the bitmap arrives.
     */
    ConstraintLayout backgroundLayout;
    private WorksAdapter worksAdapter = null;
    com.lanveren.coronilladm.model.PrayerPopup detailDialog = null;

    /**
     * Inflates the detail layout, fills its text with the title and content, and passes it to the
     * popup object with a height taken from a dimension resource.
     */
    private void showDetail(String content, View view, int iconId, String title) {
        View popupView = View.inflate(this.getContext(), R.layout.dialog_works, null);
        TextView textView = popupView.findViewById(R.id.tvContentData);
        // The title is wrapped in bold and underline tags and separated from the content by two
        // line breaks; title and content are inserted as they are, so any HTML tags inside them
        // are rendered.
        textView.setText(Html.fromHtml("<strong><u>" + title + "</u></strong>" + "<br/><br/>" + content));
        // getDimension returns pixels as a float; the cast below truncates it, e.g. 412.5 becomes
        // 412.
        float height = this.getActivity().getResources().getDimension(R.dimen._300sdp);
        b.c.a.d popup = new b.c.a.d(this.getContext());
        popup.a(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, (int) height);
        popup.a(R.style.AnimationPopup);
        popup.a(true);
        popup.a();
        // The popup is given the tapped row's root view and offsets 0 and 0.
        popup.b(view.getRootView(), 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        final ViewGroup viewPageGroup = (ViewGroup) layoutInflater.inflate(R.layout.fragment_work_divine_mercy, viewGroup, false);
        // backgroundLayout is looked up before the Glide load starts so the target has a layout to
        // write into.
        this.backgroundLayout = viewPageGroup.findViewById(R.id.LvConstrainsbackgroud);
        DivineMercyBackgroundTarget backgroundLoadTarget = new DivineMercyBackgroundTarget(this);
        // The drawable resource is decoded as a bitmap and delivered to the target rather than a
        // view, because the image is set as a layout background.
        Glide.with(this.getContext()).load(R.drawable.background_cdm_01).asBitmap().into(backgroundLoadTarget);
        ListView listWorksView = viewPageGroup.findViewById(R.id.lvWorks);
        // Index order is a contract with WorksAdapter.getView and onItemClick: 0 and 8 must be
        // NamedText, 1-7 CorporalItem, 9-15 SpiritualItem; moving an entry breaks the casts there.
        Object[] data = {new NamedText(this.getString(R.string.textCorporal)), new CorporalItem(R.drawable.corporal_comer, this.getString(R.string.textCorporalHungry), this.getString(R.string.textCorporalHungryContent)), new CorporalItem(R.drawable.corporal_beber, this.getString(R.string.textCorporalDrink), this.getString(R.string.textCorporalDrinkContent)), new CorporalItem(R.drawable.corporal_desnudo, this.getString(R.string.textCorporalClothe), this.getString(R.string.textCorporalClotheContent)), new CorporalItem(R.drawable.corporal_hospedar, this.getString(R.string.textCorporalShelter), this.getString(R.string.textCorporalShelterContent)), new CorporalItem(R.drawable.corporal_enfermo, this.getString(R.string.textCorporalSick), this.getString(R.string.textCorporalSickContent)), new CorporalItem(R.drawable.corporal_preso, this.getString(R.string.textCorporalImprisoned), this.getString(R.string.textCorporalImprisonedContent)), new CorporalItem(R.drawable.corporal_enterrar, this.getString(R.string.textCorporalDead), this.getString(R.string.textCorporalDeadContent)), new NamedText(this.getString(R.string.textSpiritual)), new SpiritualItem(R.drawable.espiritual_ensenar, this.getString(R.string.textSpiritualTeaching), this.getString(R.string.textSpiritualTeachingContent)), new SpiritualItem(R.drawable.espiritual_aconsejar, this.getString(R.string.textSpiritualPersonNeeds), this.getString(R.string.textSpiritualPersonNeedsContent)), new SpiritualItem(R.drawable.espiritual_corregir, this.getString(R.string.textSpiritualCorrecting), this.getString(R.string.textSpiritualCorrectingContent)), new SpiritualItem(R.drawable.espiritual_perdonar, this.getString(R.string.textSpiritualPersonOffends), this.getString(R.string.textSpiritualPersonOffendsContent)), new SpiritualItem(R.drawable.espiritual_consolar, this.getString(R.string.textSpiritualPersonSad), this.getString(R.string.textSpiritualPersonSadContent)), new SpiritualItem(R.drawable.espiritual_soportar, this.getString(R.string.textSpiritualPatienceDefects), this.getString(R.string.textSpiritualPatienceDefectsContent)), new SpiritualItem(R.drawable.espiritual_rezar, this.getString(R.string.textSpiritualPrayingtoGod), this.getString(R.string.textSpiritualPrayingtoGodContent))};
        // The layout id 0 passed to ArrayAdapter is never inflated, because WorksAdapter.getView
        // picks its own layout for each row.
        this.worksAdapter = new WorksAdapter(this.getContext(), 0, data);
        listWorksView.setAdapter(this.worksAdapter);
        listWorksView.setOnItemClickListener(this);
        return viewPageGroup;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after the view exists, so the activity's title changes each time this fragment's
        // view is created.
        this.getActivity().setTitle(getString(R.string.textWorks));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // These stay at their defaults when a header row is tapped, since that path returns before
        // showDetail is called.
        int iconId = 0;
        String title = null;
        String content = null;
        switch (pos) {
            case 0:
            case 8:
                // section headers have no detail
                Log.e("TAG", "N/A Works");
                break;
            default:
                // Rows 1-7 hold CorporalItem objects; e.g. a tap on row 3 reads the third corporal
                // work's content and icon.
                if (pos >= 1 && pos <= 7) {
                    TextView titleView = view.findViewById(R.id.tvTitle);
                    // getItem returns the array entry at pos, so the cast holds only while the
                    // array keeps its order.
                    CorporalItem corporalItem = (CorporalItem) worksAdapter.getItem(pos);
                    content = corporalItem.getContent();
                    iconId = corporalItem.getIconRes();
                    // The title is read from the tapped row's tvTitle, which WorksAdapter filled
                    // from the item's title.
                    title = titleView.getText().toString();
                } else if (pos >= 9 && pos <= 15) {
                    TextView titleView = view.findViewById(R.id.tvTitle);
                    SpiritualItem spiritualItem = (SpiritualItem) worksAdapter.getItem(pos);
                    content = spiritualItem.getContent();
                    iconId = spiritualItem.getIconRes();
                    title = titleView.getText().toString();
                } else {
                    // Any position outside 1-7 and 9-15 that is not a header opens nothing.
                    return;
                }
                this.showDetail(content, view, iconId, title);
                break;
        }
    }
}
