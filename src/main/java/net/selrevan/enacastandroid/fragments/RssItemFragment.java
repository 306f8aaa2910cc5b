/*
 * Shows one RSS entry passed in the fragment arguments: its title, the body as plain text, the
 * time since its last update and a main image. newInstance(RssEntry) stores the entry under
 * "rssItem", onCreate reads it back, and onCreateView binds the views and fills them from it. The
 * image is the entry's main image or, failing that, the first image found in the body HTML;
 * otherwise the image view is hidden.
 */
package net.selrevan.enacastandroid.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.selrevan.enacastandroid.R;
import net.selrevan.enacastandroid.api.rssproxy.RssEntry;
import net.selrevan.enacastandroid.helpers.ConnectionCheckHelper;
import net.selrevan.enacastandroid.helpers.StatisticsHelper;
import net.selrevan.enacastandroid.util.Utils;

public class RssItemFragment extends Fragment {

	public static RssItemFragment newInstance() {
		return new RssItemFragment();
	}

	@InjectView(R.id.title)
	TextView title;

	@InjectView(R.id.published_time)
	TextView published_time;

	@InjectView(R.id.body)
	TextView body;

	@InjectView(R.id.mainImage)
	ImageView mainImage;

	private Picasso p;
	private RssEntry rssEntry;

	public static Fragment newInstance(RssEntry rssEntry) {
		RssItemFragment f = new RssItemFragment();

		// Supply the RSS entry as an argument.
		Bundle b = new Bundle();
		b.putParcelable("rssItem", rssEntry);

		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read here so that onCreateView, which runs later, always has the entry.
		rssEntry = getArguments().getParcelable("rssItem");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_rss_item, container, false);
		ButterKnife.inject(this, v);

		ConnectionCheckHelper
				.checkDeviceConnectionsAndShowMessageError(getActivity());

		StatisticsHelper.analyticsTrackView(getActivity(), "RssItemFragment");

		title.setText(rssEntry.getTitle());
        // Strip the object replacement characters left in place of embedded objects
        char replacementChar = '\uFFFC';
        String replacementString = replacementChar + "";
		// Newlines become <br> first because HTML parsing would otherwise collapse them; the
		// object replacement characters that Html.fromHtml leaves for images are then removed.
		String body_str = Html.fromHtml(rssEntry.getBody().replace("\n", "<br>")).toString().replace(replacementString, "");
		body.setText(body_str);

		// An updated_ts of -1 hides the time row instead of showing a relative time.
		if (rssEntry.getUpdated_ts() == -1) {
			published_time.setVisibility(View.GONE);
		} else {
			published_time.setText(Utils.timeSinceCreated(rssEntry.getUpdated_ts()));
		}

		// Created lazily and kept in the field, so a recreated view reuses the same Picasso
		// instance.
		if (p == null) {
			p = Picasso.with(getActivity());
		}

		if (!Utils.isEmpty(rssEntry.getMain_image())) {
			mainImage.setVisibility(View.VISIBLE);
			p.load(rssEntry.getMain_image())
					.placeholder(R.drawable.media_image_placeholder)
					.into(mainImage);
		} else {

			// Fall back to the first <img> found in the body
			try {
				// Captures the src value of the first img tag, quoted with ' or "; for <img
				// class="x" src='a.jpg'> the group is a.jpg.
				String imgRegex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
				Pattern pattern = Pattern.compile(imgRegex);
				Matcher m = pattern.matcher(rssEntry.getBody());
				if (m.find()) {
					String src = m.group(1);
					p.load(src).placeholder(R.drawable.media_image_placeholder)
							.into(mainImage);
				} else {
					mainImage.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				mainImage.setVisibility(View.GONE);
			}
		}

		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
}
