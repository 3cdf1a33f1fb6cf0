/*
 * Binds the search fragment's views from a source view: it finds the text field, result list and
 * clear button by resource ID, casts each into the target's fields, and routes clear-button clicks
 * to onCleanText, while reset nulls those three fields again.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class SearchCircleForTeamFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final SearchCircleForTeamFragment target, Object source) {
		View view;
		// The quoted text names the field being filled, and the finder uses it to describe the
		// failure when the ID is absent from source.
		view = finder.findRequiredView(source, R.id.search_content, "field 'mEditText'");
		target.mEditText = (EditText) view;
		view = finder.findRequiredView(source, R.id.search_circle_for_team_list, "field 'mListView'");
		target.mListView = (ListView) view;
		view = finder.findRequiredView(source, R.id.edit_clean_btn, "field 'mCleanBtn' and method 'onCleanText'");
		target.mCleanBtn = (ImageView) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(
					View p0
				) {
					target.onCleanText(
					);
				}
			});
	}

	public static void reset(SearchCircleForTeamFragment target) {
		target.mEditText = null;
		target.mListView = null;
		target.mCleanBtn = null;
	}
}
