/*
 * Shows the promise text with an image and a background for the promise screen. onCreateView
 * renders the promise string as HTML and loads the central image straight into its ImageView. It
 * then loads the background as a bitmap into a PromiseBackgroundTarget, which writes to
 * contentLayout, so that field must be set before the target is created. onViewCreated sets the
 * activity title.
 */
package com.lanveren.coronilladm.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.R;

public class PromiseFragment extends Fragment {

    LinearLayout contentLayout;

    private ImageView imagePromise = null;

    public PromiseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_promise, container, false);

        TextView tvPromise = (TextView) view.findViewById(R.id.tvContent);
        // The string resource is parsed as HTML, so tags inside it render as styling instead of
        // showing as literal text.
        tvPromise.setText(Html.fromHtml(getString(R.string.textPromiseContent)));

        imagePromise = (ImageView) view.findViewById(R.id.iwImageCentral);

        Glide
                .with(getContext())
                .load(R.drawable.jesusmisericordia2)
                .into(imagePromise);

        // Package-private so PromiseBackgroundTarget can read it; it is assigned before the load
        // below starts.
        contentLayout = (LinearLayout) view.findViewById(R.id.Lvbackgroud);

        PromiseBackgroundTarget target = new PromiseBackgroundTarget(this);

        Glide
                .with(getContext())
                .load(R.drawable.background_cdm_01)
                .asBitmap()
                .into(target);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Done here rather than in onCreateView, once the view hierarchy has been returned and
        // attached.
        getActivity().setTitle(view.getResources().getString(R.string.textPromise));

    }

}
